/*
 * Holds a method call's arguments as elements keyed by name, plus a flag for object-style passing.
 * getParamValue converts a stored element through its as method, returning null when the lookup
 * finds no element.
 */
package net.renratec.easyql.script.express;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.element.Element;

/**
 * 方法调用
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class MethodInfo extends ScriptExpress {

	/**
	 * 调用方法参数
	 */
	private Map<String, Element> methodParams = Utils.newMap();

	/**
	 * 是否对象表达式传递参数<br/>
	 * <pre>
	 * setting={
	 *     print(user)
	 *       }
	 * 	   <h1>执行方法固定参数，所有参数都只有user对象，同时忽略括号</h1>
	 * </pre>
	 */
	private boolean objectParamOfMethod = false;

	@JsonIgnore
	public void putParam(String key, Element value) {
		methodParams.put(key, value);
	}

	@JsonIgnore
	public <T> T getParamValue(String key) {
		Element element = methodParams.get(key);
		if (null == element) {
			return null;
		}

		// Unchecked cast: a mismatched T fails at the caller's assignment, not here.
		return (T) element.as();
	}
}
