/*
 * Chosen by Element.create for true or false in any letter case.
 */
package net.renratec.easyql.script.element;

/**
 * 布尔元素
 *
 */
public class EBoolean extends Element<Boolean> {


	public EBoolean(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public Boolean as() {
		return null;
	}
}
