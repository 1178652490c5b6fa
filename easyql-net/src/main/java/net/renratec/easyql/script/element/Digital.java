/*
 * Common numeric base; stores source text and line through Element.
 */
package net.renratec.easyql.script.element;

/**
 * 数字元素，所有数值的父类
 *
 */
public class Digital<T> extends Element<T> {

	public Digital(String origin, Integer line) {
		super(origin, line);
	}

}
