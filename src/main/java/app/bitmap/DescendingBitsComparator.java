/*
 * Orders compressed bitmaps widest first by size in bits; orLongWords sorts its inputs with it.
 */
package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

import java.util.Comparator;

/**
 *  Decreasing order in size (in bits)
 * 按位数（sizeinbits）降序比较器
 */
public final class DescendingBitsComparator implements
		Comparator<EWAHCompressedBitmap> {

	public DescendingBitsComparator(){
		
	}
	//返回两bitMap的sizeInBit之间的差值
	@Override
	public int compare(EWAHCompressedBitmap a, EWAHCompressedBitmap b) {
		// With a at 100 bits and b at 300 bits, the result 200 is positive, so b comes first.
		return b.sizeInBits() - a.sizeInBits();
	}

}
