/*
 * Operator element whose line is always 0; as returns the operator text, such as = for EQ.
 */
package net.renratec.easyql.script.element;

/**
 * 操作符
 *
 */
public class OpElement extends Element<String> {

	public static final OpElement FUN = new OpElement("()");

	public static final OpElement EQ = new OpElement("=");

	public OpElement(String origin) {
		super(origin, 0);
	}

	@Override
	public String as() {
		return getOrigin();
	}
}
