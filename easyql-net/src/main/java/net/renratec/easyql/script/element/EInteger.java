/*
 * Chosen by Element.create for numeric text of at most nine characters.
 */
package net.renratec.easyql.script.element;

/**
 * 整数
 *
 */
public class EInteger extends Digital<Integer> {


	public EInteger(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public Integer as() {
		return null;
	}
}
