/*
 * Chosen by Element.create for text beginning with an opening brace.
 */
package net.renratec.easyql.script.element;

/**
 * 对象表达式
 *
 */
public class EObject extends Element<Object> {


	public EObject(String origin, Integer line) {
		super(origin, line);
	}
}
