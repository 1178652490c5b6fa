package net.renratec.easyql.springmvc.cache;

import org.nustaq.serialization.FSTConfiguration;

/**
 * <p> FST序列化工具类 </p>
 *
 */
public class FSTSerializer {

	/**
	 * One configuration is shared by serialize and deserialize, so bytes are read back with the
	 * same settings they were written with.
	 */
	FSTConfiguration CONFIG = FSTConfiguration.createAndroidDefaultConfiguration();

	/**
	 * 序列化
	 * @param object
	 * @return
	 */
	public byte[] serialize(Object object) {
		return CONFIG.asByteArray(object);
	}

	/**
	 * 反序列化
	 * @param bytes
	 * @return
	 */
	public Object deserialize(byte[] bytes) {
		return CONFIG.asObject(bytes);
	}

}
