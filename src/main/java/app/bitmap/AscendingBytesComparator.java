package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

import java.util.Comparator;

/**
 * Increasing order in size (in bytes)
 * comparator在优先队列中
 * 在大小（字节）上增加顺序
 */
public final class AscendingBytesComparator implements
		Comparator<EWAHCompressedBitmap> {


	@Override
	public int compare(EWAHCompressedBitmap a, EWAHCompressedBitmap b) {
		// Smaller sizeInBytes sorts first, so a priority queue polls the smallest bitmap.
		return a.sizeInBytes() - b.sizeInBytes();
	}

}
