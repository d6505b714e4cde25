package app.cache2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache holding at most maxSize entries; the least recently used one is dropped first.
 */
public class SizedCache<K, V> implements Cache2<K, V> {
    public final Map<K, V> map;

    public SizedCache(int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized V put(K k, V v) {
        return map.put(k, v);
    }

    @Override
    public synchronized V get(K k) {
        return map.get(k);
    }
}
