package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;

/**
 * IsBlankFunc
 *
 */
public class IsBlankFunc implements IAssertFunc {

	/**
	 * 执行校验方法
	 *
	 * @param args 校验方法参数{}
	 * @return 结果 true false
	 */
	@Override
	public Boolean execute(String args, QlContext qlContext) {

		// True only if every comma-separated variable is blank; the loop stops at the first one
		// that is not. Names are not trimmed, so a space after a comma stays in the lookup name.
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

	// 校验是否空白

	private Boolean check(String var, QlContext qlContext) {
		// 根据变量取值
		JsonNode value = qlContext.getValue(var);

		// 不存在的值，空即可
		if (null == value) {
			return Boolean.TRUE;
		}

		// 是 null
		if (value.isNull()) {
			return Boolean.TRUE;
		}

		// 是 Array 或 Object
		if (value.isArray() || value.isObject()) {
			// An empty array or object counts as blank; a non-empty one counts as not blank,
			// whatever its elements hold.
			return value.isEmpty();
		}

		// 是其他基本数据类型
		return StringKit.isBlank(value.asText());
	}
}
