/*
 * Fallback chosen by Element.create when no other type matches.
 */
package net.renratec.easyql.script.element;

/**
 * 文本元素
 *
 */
public class Text extends Element<String> {


	public Text(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public String as() {
		return null;
	}
}
