package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

import java.util.Comparator;

/**
 * In priority queues, compare compressed bitmaps as follows: 
 * 在优先队列中，按以下方式比较压缩位图：
 * increasing order in size (in bytes)
 * 增加大小（字节）
 */
public final class AscendingByteCountComparator implements
		Comparator<EWAHCompressedBitmap> {


	@Override
	public int compare(EWAHCompressedBitmap a, EWAHCompressedBitmap b) {
		// The smallest bitmap in bytes comes out of the priority queue first. Equal sizes give 0.
		return a.sizeInBytes() - b.sizeInBytes();
	}

}
