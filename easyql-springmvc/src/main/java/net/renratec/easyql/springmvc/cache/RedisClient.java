/*
 * Stores and reads FST-serialized Java objects in Redis through a sharded Jedis connection pool,
 * either under a plain key or as one field of a hash key. The constructor only records addresses
 * and credentials; builder must then be called to create the pool, and the pool setters only take
 * effect when called before it. Every data operation goes through execute, which borrows a
 * ShardedJedis, runs a callback and returns the connection in a finally block, turning any failure
 * into EasyQlException. Keys and hash fields pass through getZipKey, which adds the optional
 * prefix and hashes overlong keys.
 */
package net.renratec.easyql.springmvc.cache;

import java.util.ArrayList;
import java.util.List;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPipeline;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.util.SafeEncoder;

/**
* <p> 缓存redis,使用fst进行序列化</p>
*
* <p>关于redis的缓存一致性问题：使用者自行处理缓存一致性问题，框架层不处理</p>
*
*/
public class RedisClient {


	private static final Logger log = LoggerFactory.getLogger(RedisClient.class);

	/** key的最大长度,超过则使用md5 */
	public static final int MAX_KEY_LENGTH = 100;

	/**
	 * Null until builder runs, so an operation called before it fails inside executeThrowException
	 * and surfaces from execute as EasyQlException.
	 */
	private ShardedJedisPool shardedJedisPool;

	/** 三方序列化工具 */
    private FSTSerializer serializer = new FSTSerializer();

	/**
	 * Pool defaults allow five connections at most, all kept idle. A borrower waits up to 2000 ms,
	 * and connections are validated on borrow only.
	 */
	private int maxTotal = 5;
	private int maxIdle = 5;
	private int minIdle = 5;
	private int maxWaitMillis = 2000;
	private boolean testOnBorrow = true;
	private boolean testOnReturn = false;
	private boolean testWhileIdle = false;
	private String ips;
	private String password;
	private int timeout;

	/**
	 * Optional namespace joined as prefix:key; when it is blank, keys are used as given.
	 */
	private String prefix;

	public RedisClient(String ips,String password,int timeout){
		// A blank address list fails at construction, so builder can split ips without a null
		// check.
		if (StringKit.isBlank(ips)){
			throw new NullPointerException("redis's ip is null");
		}
		this.ips=ips;
		this.password=password;
		this.timeout=timeout;
	}

	public void builder(){
		JedisPoolConfig jedisConfig=new JedisPoolConfig();
		jedisConfig.setMaxTotal(maxTotal);
		jedisConfig.setMaxIdle(maxIdle);
		jedisConfig.setMinIdle(minIdle);
		jedisConfig.setMaxWaitMillis(maxWaitMillis);

		jedisConfig.setTestOnBorrow(testOnBorrow);
		jedisConfig.setTestOnReturn(testOnReturn);
		jedisConfig.setTestWhileIdle(testWhileIdle);

		// Entries are separated by comma or semicolon, for example "a:6379;b:6380" gives two
		// shards. An entry without a colon fails at ipAndPort[1], and a non-numeric port fails in
		// parseInt.
		String[] addresses=ips.split(",|;");
		List<JedisShardInfo> shards=new ArrayList<>();
		for (String address:addresses){
			if(log.isDebugEnabled()){
				log.debug("redisIps="+address);
			}
			String[] ipAndPort=address.split(":");
			String ip=ipAndPort[0];
			String port=ipAndPort[1];
			JedisShardInfo info=new JedisShardInfo(ip,Integer.parseInt(port),timeout);

			// The same password is set on every shard, and only when it is non-blank.
			if(StringKit.isNotBlank(password)){
				info.setPassword(password);
			}
			shards.add(info);
		}
		shardedJedisPool=new ShardedJedisPool(jedisConfig,shards);
	}

	/**
	 * 新增数据
	 *
	 * @param key
	 * @param value
	 * @param expiredSeconds 过期时间:单位秒,若小于等于0,则一直不过期
	 */
	public void put(String key, Object value, int expiredSeconds) {
		// A null field routes to the plain-key branch of the four-argument put.
		this.put(key, null, value, expiredSeconds);
	}

	/**
	 * 插入数据
	 *
	 * @param key
	 * @param field
	 * @param value
	 * @param expiredSeconds 过期时间:单位秒,若小于等于0,则一直不过期
	 */
	public void put(String key, String field, Object value, int expiredSeconds) {
		this.execute((jedis, span) -> {
			// A blank field, not only a null one, selects the plain-key form.
			if (StringKit.isBlank(field)) {
				// 说明操作的是 string 类型
				jedis.set(this.encode(key), this.serializer.serialize(value));
				// With expiredSeconds of zero or less no expire is sent, and because SET itself
				// drops any earlier TTL, the key then becomes persistent.
				if (expiredSeconds > 0) {
					jedis.expire(this.encode(key), expiredSeconds);
				}
			} else {
				// 说明操作的是 hash 类型
				ShardedJedisPipeline pipeline = jedis.pipelined();
				// HSET and EXPIRE are queued and sent together by sync. The expiry covers the
				// whole hash key, so it resets the TTL of every field in it.
				pipeline.hset(this.encode(key), this.encode(field), this.serializer.serialize(value));
				if (expiredSeconds > 0) {
					pipeline.expire(this.encode(key), expiredSeconds);
				}
				pipeline.sync();
			}
			return null;
		}, "put");
	}

	/**
	 * 查询数据
	 *
	 * @param key
	 * @return
	 */
	public <E> E get(String key) {
		return this.get(key, null);
	}

	/**
	 * 查询数据
	 *
	 * @param key
	 * @param field
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <E> E get(String key, String field) {
		// Null is returned when the key or field is missing. The cast to E is unchecked, so a type
		// mismatch shows up as ClassCastException at the caller's assignment.
		return (E) this.execute((jedis, span) -> {
			byte[] rs = null;

			// 无 field 则按 string 类型来查,有 field 则按 hash 类型来查
			if (StringKit.isBlank(field)) {
				rs = jedis.get(this.encode(key));
			} else {
				rs = jedis.hget(this.encode(key), this.encode(field));
			}

			if (null != rs) {
				return this.serializer.deserialize(rs);
			}

			return null;
		}, "get");
	}

	/**
	 * 删除 String 类型记录
	 *
	 * @param key
	 * @return
	 */
	public Long remove(String key) {
		return this.remove(key, null);
	}

	/**
	 * 删除 Hash 类型单条记录
	 *
	 * @param key
	 * @param field
	 * @return
	 */
	public Long remove(String key, String field) {
		return (Long) this.execute((jedis, span) -> {
			if (StringKit.isBlank(field)) {
				// This uses the zipped key as a String rather than encode. Jedis encodes it the
				// same way, so it addresses the same key that put wrote. Returns the number of
				// keys or fields removed, 0 when absent.
				return jedis.del(getZipKey(key));
			} else {
				return jedis.hdel(getZipKey(key), getZipKey(field));
			}
		}, "remove");
	}


	/**
	 * 判断主键是否存在
	 * @param key
	 * @return
	 */
	public boolean exist(String key){
		return exist(key,null);
	}

	/**
	 * 判断主键是否存在
	 * @param key
	 * @param field
	 * @return
	 */
	public boolean exist(String key,String field){
		return (Boolean)this.execute((jedis,span)->{
			if (StringKit.isBlank(field)) {
				return jedis.exists(getZipKey(key));
			} else {
				return jedis.hexists(getZipKey(key), getZipKey(field));
			}
		}, "exist");
	}



	/**
	 * 将key编码为字节
	 *
	 * @param key
	 * @return
	 */
	protected byte[] encode(String key) {
		return SafeEncoder.encode(getZipKey(key));
	}

	/**
	 * 得到压缩的key,加上前缀后超过最大长度则取md5
	 *
	 * @param key
	 * @return
	 */
	protected String getZipKey(String key) {
		// The field name of a hash also passes through here, so it gets the prefix too. Example:
		// prefix "app" and key "user:1" give "app:user:1" (10 chars), which is kept. A joined
		// string over 100 chars becomes its 32-char MD5 hex, so distinct long keys share a slot
		// only if their digests collide.
		String f = key;
		if(StringKit.isNotBlank(prefix)){
			f = prefix.concat(":").concat(key);
		}
		if (f.length() > MAX_KEY_LENGTH) {
			return DigestUtils.md5Hex(f);
		}
		return f;
	}

	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public void setMaxWaitMillis(int maxWaitMillis) {
		this.maxWaitMillis = maxWaitMillis;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	/**
	 * 执行redis回调函数
	 *
	 * @param callback
	 */
	protected Object execute(RedisCallback<ShardedJedis> callback,String methodName) {
		try {
			// Every exception is logged and rethrown wrapped as the unchecked EasyQlException, so
			// callers never see the checked form.
			return this.executeThrowException(callback,null);
		} catch (Exception e) {
			log.error("\u6267\u884cexecute\u51fa\u9519",e);
			throw new EasyQlException("\u6267\u884cexecute\u51fa\u9519", e);
		}
	}

	/**
	 * 执行redis回调函数
	 *
	 * @param callback
	 * @throws Exception
	 */
	protected Object executeThrowException(RedisCallback<ShardedJedis> callback,Object span) throws Exception {
		ShardedJedis jedis = null;
		try {
			jedis = shardedJedisPool.getResource();
			return callback.process(jedis,span);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on success and failure alike, so the borrowed connection always goes back. When
			// getResource failed, jedis is still null.
			this.returnResource(jedis);
		}
	}

	protected void returnResource(ShardedJedis jedis) {
		if (jedis != null) {
			try {
				// Closing a pooled ShardedJedis returns it to the pool. An error here is only
				// logged, so it cannot replace the callback's result or exception.
				jedis.close();
			} catch (Exception e) {
				log.error("returnResource",e);
			}
		}
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
