/*
 * Adapts RedisClient to the QlCache interface, mapping get, set, remove and exist onto its plain
 * string-key operations, so no hash fields are ever used.
 */
package net.renratec.easyql.springmvc.cache;

import net.renratec.easyql.cache.QlCache;

import org.springframework.util.Assert;

public class QlRedisCache implements QlCache {
    private final RedisClient redisClient;

    /**
     * A null client is rejected here by Spring's Assert with IllegalArgumentException, so later
     * calls can use it without checks.
     */
    public QlRedisCache(RedisClient redisClient) {
        Assert.notNull(redisClient,"redis client is null");
        this.redisClient=redisClient;
    }

    @Override
    public <T> T get(String key) {
        return redisClient.get(key);
    }

    @Override
    public <T> void set(String key, T value, int expired) {
        // An expired value of zero or less stores the entry with no expiry.
        redisClient.put(key,value,expired);
    }

    @Override
    public void remove(String key) {
        redisClient.remove(key,null);
    }

    public void clear() {

    }

    public Boolean exist(String key) {
        return redisClient.exist(key);
    }
}
