/*
 * Reports whether every comma-separated variable named in the args is empty, and stops at the
 * first that is not. A missing variable passes, arrays and objects pass when they have no entries,
 * and any other node is judged by whether its text is blank.
 */
package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;

/**
 * ObjectIsEmptyFunc
 *
 */
public class ObjectIsEmptyFunc implements IAssertFunc {

	@Override
	public Boolean execute(String args, QlContext qlContext) {

		Boolean result = Boolean.TRUE;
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
		if (null == value) {
			return true;
		}

		// 是 Array 或 Object
		if (value.isArray() || value.isObject()) {
			return value.isEmpty();
		}

		return StringKit.isBlank(value.asText());
	}
}
