/*
 * A BitmapSink that keeps a running count of one bits in everything it receives. Literal streams
 * are counted word by word, and negated streams are counted after each word is inverted.
 */
package app.bitmap;

/**
 * 统计置位（值为1的位）数量的计数器
 */
public final class CardinalityCounter implements BitmapSink {

	public CardinalityCounter(){
		
	}
	
	@Override
	public void add(long newWord) {	//追加单元
		this.cardinality += Long.bitCount(newWord);
		
	}
	@Override
	public void addStreamOfEmptyWords(boolean v, long number) {
		// A run of all-ones words adds 64 per word, so 3 words add 192; zero runs add nothing.
		if(v)
			this.cardinality += number * 64L;
	}
	@Override
	public void addStreamOfLiteralWords(long[] buffer, int start, int number) {
		for(int i = start; i < start + number; i++){
			this.add(buffer[i]);
		}
	}
	@Override
	public void addStreamOfNegatedLiteralWords(long[] buffer, int start, int number) {
		for(int i = start; i < start + number; i++){
			this.add(~buffer[i]);
		}
	}
	/**
	 * The count depends only on the words received, so the size is ignored.
	 */
	@Override
	public void setSizeInBits(int size) {
		
	}
	public int cardinality;
	
	public int getCount(){	//获取计数器的值
		return this.cardinality;
	}

}
