/*
 * Chosen by Element.create for text that StringKit.isDouble accepts after isNumeric rejected it.
 */
package net.renratec.easyql.script.element;

import java.math.BigDecimal;

/**
 * 大精度浮点数，双精度
 *
 */
public class EBigDecimal extends Digital<BigDecimal> {


	public EBigDecimal(String origin, Integer line) {
		super(origin, line);
	}

	@Override
	public BigDecimal as() {
		return null;
	}

}
