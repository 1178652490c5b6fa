/*
 * Chosen by Element.create for numeric text longer than nine characters.
 */
package net.renratec.easyql.script.element;

/**
 * 长整数
 *
 */
public class ELong extends Digital<Long>{
	public ELong(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public Long as() {
		return null;
	}
}
