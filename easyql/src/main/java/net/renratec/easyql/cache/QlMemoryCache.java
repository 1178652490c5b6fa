/*
 * Keeps each value in a concurrent map together with its absolute expiry time in milliseconds,
 * where 0 means it never expires. Expired entries are not swept; get drops one only when it reads
 * it after that time.
 */
package net.renratec.easyql.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存, for a single node; entries with an expiry are dropped when read after it.
 */
public class QlMemoryCache implements QlCache {

    /**
     * Each entry is {value, expireAt as Long}. set always writes this shape, and get relies on it
     * when it casts index 1.
     */
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    @Override
    public <T> T get(String key) {
        Object[] entry = cache.get(key);
        if (null == entry) {
            return null;
        }
        long expireAt = (Long) entry[1];
        if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
            cache.remove(key);
            return null;
        }
        return (T) entry[0];
    }

    @Override
    public <T> void set(String key, T value, int expired) {
        // Seconds become an absolute time: expired 60 at time T gives T + 60000, and 0 or less
        // stores 0. The 1000L keeps the product in long.
        long expireAt = expired > 0 ? System.currentTimeMillis() + expired * 1000L : 0L;
        cache.put(key, new Object[]{value, expireAt});
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }
}
