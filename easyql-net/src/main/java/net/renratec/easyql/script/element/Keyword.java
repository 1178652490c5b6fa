/*
 * Element for keywords; passes source text and line to Element.
 */
package net.renratec.easyql.script.element;

/**
 * 关键字元素
 *
 */
public class Keyword extends Element<String> {

	public Keyword(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public String as() {
		return null;
	}
}
