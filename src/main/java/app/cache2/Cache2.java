/*
 * Declares the key-value cache contract that PlayPositionCache stores video locations through.
 */
package app.cache2;

public interface Cache2<K, V> {

    /**
     * 添加缓存.
     */
    V put(K k, V v);

    /**
     * 获取缓存.
     */
    V get(K k);
}
