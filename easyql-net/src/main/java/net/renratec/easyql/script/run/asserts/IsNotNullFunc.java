/*
 * Asserts that every comma-separated variable in args is present in the context and not a JSON
 * null, stopping at the first one that fails.
 */
package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;

/**
 * IsNotNullFunc
 *
 */
public class IsNotNullFunc implements IAssertFunc {

	@Override
	public Boolean execute(String args, QlContext qlContext) {
		Boolean result = Boolean.TRUE;
		// Names are not trimmed, so a space after a comma stays in the lookup name.
		String[] inputs = args.split(",");

		for (int i = 0; i < inputs.length; i++) {
			result = check(inputs[i], qlContext);

			if (!result) {
				break;
			}
		}

		return result;
	}

	private Boolean check(String var, QlContext qlContext) {
		// 根据变量取值
		JsonNode value = qlContext.getValue(var);

		// 不存在的值，空即可
		return null != value && !value.isNull();
	}
}
