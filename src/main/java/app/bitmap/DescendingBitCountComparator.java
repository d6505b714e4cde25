package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

import java.util.Comparator;

/**
 * Compare compressed bitmaps as follows: 
 * 按以下方式比较压缩位图：
 * decreasing order in size (in bits)
 * 按位数（sizeinbits）降序
 */
public final class DescendingBitCountComparator implements
		Comparator<EWAHCompressedBitmap> {

	public DescendingBitCountComparator(){
		
	}
	
	//大于0则是先sizeInBit更大才对
	@Override
	public int compare(EWAHCompressedBitmap a, EWAHCompressedBitmap b) {
		// Equal sizes give 0, and Arrays.sort keeps such bitmaps in their input order.
		return b.sizeInBits() - a.sizeInBits();
	}

}
