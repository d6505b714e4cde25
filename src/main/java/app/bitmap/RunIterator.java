/*
 * Steps through the marker words of a bitmap's word buffer, with offset holding the index of the
 * next marker. next() points the single shared RunningLengthWord at that index and skips past the
 * marker and its literal words, so the returned word must be read before next() is called again.
 * clone copies that word so the copy can advance on its own.
 */
package app.bitmap;

import com.googlecode.javaewah.EWAHCompressedBitmap;

/**
 * 遍历RLW
 */
public final class RunIterator implements Cloneable {

	public RunningLengthWord rlw;
	
	
	public static RunIterator of(EWAHCompressedBitmap c) {
		return c.getEWAHIterator();
	}
	
	public RunIterator(EWAHCompressedBitmap parent, int size) {
		this.rlw = new RunningLengthWord(parent, 0);
		this.size = size;
		this.offset = 0;
	}
	
	
	public int size;
	public int offset;
	
	/**
	 * 获取字面上的单位数
	 */
	public int getLiteralCount(){
		return this.offset - this.rlw.literalWordCount();
	}

	/**
	 * 获得缓冲区
	 * @return 返回缓冲区数组
	 */
	public long[] buffer() {
		return this.rlw.parent.buffer;
	}

	/**
	 * 判断是否还有下一个元素
	 * @return 是否还有下一个元素的结果
	 */
	public boolean hasNext() {
		return offset < size;
	}

	/**
	 * 获取当前RLW
	 * @return 返回当前RLW的对象引用
	 */
	public RunningLengthWord next() {
		rlw.position = offset;
		// With offset 0 and 3 literal words, the next marker is read at offset 4.
		offset += rlw.literalWordCount() + 1;
		return rlw;
	}

	@Override
	public RunIterator clone() throws CloneNotSupportedException {
		RunIterator answer = (RunIterator) super.clone();
		answer.rlw = this.rlw.clone();
		answer.size = this.size;
		answer.offset = this.offset;
		return answer;
	}

}
