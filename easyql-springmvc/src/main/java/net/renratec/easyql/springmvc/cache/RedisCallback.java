package net.renratec.easyql.springmvc.cache;

/**
 * <p> Redis的回调 </p>
 *
 */
public interface RedisCallback<T> {

	/**
	 * 处理redis
	 * @param redis
	 * @return
	 */
	Object process(T redis,Object t) throws Exception;

}
