package net.renratec.easyql.cache;

/**
 * 缓存: compiled APIs and login sessions.
 */
public interface QlCache {

    <T> T get(String key);

    /**
     * @param expired 过期时间（秒）, 0 or less never expires
     */
    <T> void set(String key, T value, int expired);

    void remove(String key);
}
