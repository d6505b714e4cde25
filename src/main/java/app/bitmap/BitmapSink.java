package app.bitmap;

/**
 * 接收解压后单元的接口
 */
public interface BitmapSink {
	/**
	 * 添加一个单元
	 * @param newword 添加的单元
	 */
	void add(long newword);
  
    /**
     * 添加一系列同质单元（全0或全1）
     * @param bit 添加的单元的类型，bit为真时添加1的单元，为假时添加0的单元
     * @param number 添加的个数
     */
    void addStreamOfEmptyWords(final boolean bit, long number);
  
    /**
     * 添加一个一系列未压缩单位值的流
     * @param buffer 存放值的数组
     * @param start 开始位置
     * @param number 长度
     */
    void addStreamOfLiteralWords(final long[] buffer, final int start, final int number);

    /**
     * 添加一系列取反后的未压缩单元
     * @param buffer 存放单位值的数组
     * @param start 开始位置
     * @param number 	长度
     */
    void addStreamOfNegatedLiteralWords(final long[] buffer, final int start,
			final int number);
      
    /**
     * 设置原始位图的大小，以位为单位。
     * @param size 新的大小
     */
	void setSizeInBits(int size);
	
}
