/*
 * Adapts a compressed bitmap to java.util.Iterator<Integer>. It reads set-bit positions from the
 * bitmap's own IntIterator, boxes each one, and rejects removal.
 */
package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;
import com.googlecode.javaewah.IntIterator;

/**
 * 适配Bitmap的IntIterator
 */
public class BitmapIterator implements java.util.Iterator<Integer> {

	public final EWAHCompressedBitmap bitmap;
	public final IntIterator i;
	public BitmapIterator(EWAHCompressedBitmap newbitmap) {
		this.bitmap = newbitmap;
		// The int iterator is made once in the constructor, so hasNext and next share one cursor
		// over the bitmap.
		this.i = this.bitmap.intIterator();
	}

	@Override
	public boolean hasNext() {
		return this.i.hasNext();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException(
				"bitsets do not support remove");
	}

	@Override
	public Integer next() {
		return new Integer(i.next());
	}
}
