/*
 * Reports whether every comma-separated variable named in the args is empty in the context, and
 * stops at the first one that is not. A missing variable, a JSON null, empty scalar text, or an
 * array or object with no entries counts as empty.
 */
package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;

/**
 * IsEmptyFunc
 *
 */
public class IsEmptyFunc implements IAssertFunc {

	@Override
	public Boolean execute(String args, QlContext qlContext) {

		Boolean result = Boolean.TRUE;
		// Even an empty args string splits into one empty name, so the loop always runs at least
		// once.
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

		// 不是 Array 或 Object
		if (!value.isArray() && !value.isObject()) {
			if (value.isNull()) {
				return true;
			}

			return StringKit.isEmpty(value.asText());
		}

		// 是 Array 或 Object
		return value.isEmpty();
	}
}
