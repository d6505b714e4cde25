package app.bitmap;

/**
 * 用于遍历压缩位图的设置位的接口
 *
 */
public interface IntIterator {

    /**
     * 如果位图中设置了更多的位，则返回true
     *
     * @return true 如果位图中设置了更多位。
     */
    boolean hasNext();

    /**
     * 获取下一个迭代器的int值
     *
     * @return 下一个设置的位
     */
    int next();
}
