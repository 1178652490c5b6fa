/*
 * Reports whether every comma-separated variable named in the args holds a value, and stops at the
 * first that does not. A missing variable or a JSON null fails, an array or object needs at least
 * one entry, and any other value is judged on its text.
 */
package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;

/**
 * IsNotEmptyFunc
 *
 */
public class IsNotEmptyFunc implements IAssertFunc {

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
			return false;
		}

		// 是 null
		if (value.isNull()) {
			return false;
		}

		// 是 Array 或 Object
		if (value.isArray() || value.isObject()) {
			return !value.isEmpty();
		}

		return StringKit.isNotEmpty(value.asText());
	}
}
