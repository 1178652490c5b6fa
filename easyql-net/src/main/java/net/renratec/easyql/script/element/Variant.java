/*
 * Element for variables; passes source text and line to Element.
 */
package net.renratec.easyql.script.element;

/**
 * 变量
 *
 */
public class Variant extends Element<String> {


	public Variant(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public String as() {
		return null;
	}
}
