/*
 * Maps a case-insensitive type key to one of six data types, falling back to String, and exposes
 * every key with its description as a map.
 */
package net.renratec.easyql.springmvc.enums;

import java.util.Map;
import java.util.stream.Stream;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;

/**
 * 数据类型的枚举
 */
public enum DataTypeEnum {
	String("string", "字符串"), Int("integer", "整数"), Long("long", "长整数"), Decimal("bigdecimal", "浮点数"), Object(
			"object", "对象"), Array("array", "数组");

	/** 标识 */
	private String key;

	/** 说明 */
	private String desc;

	private DataTypeEnum(String key, String desc) {
		this.key = key;
		this.desc = desc;
	}

	/**
	 * Blank and unrecognised keys both yield String, and matching ignores case, so "LONG" returns
	 * Long while "float" returns String.
	 */
	public static DataTypeEnum get(String key) {
		if (StringKit.isBlank(key)) {
			return String;
		}

		for (DataTypeEnum dataTypeEnum : values()) {
			if (dataTypeEnum.getKey().equalsIgnoreCase(key)) {
				return dataTypeEnum;
			}
		}
		return String;
	}

	/**
	 * Builds a new map on each call, keyed by getKey with getDesc as the value.
	 */
	public static Map<String, String> getAll() {
		Map<String, String> map = Utils.newMap();
		Stream.of(values()).forEach(e -> {
			map.put(e.getKey(), e.getDesc());
		});

		return map;
	}

	public String getKey() {
		return key;
	}

	public String getDesc() {
		return desc;
	}

}
