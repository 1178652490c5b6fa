package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;

/**
 * IsNotBlankFunc
 *
 */
public class IsNotBlankFunc implements IAssertFunc {

	/**
	 * 执行校验方法
	 *
	 * @param args 校验方法参数{}
	 * @return 结果 true false
	 */
	@Override
	public Boolean execute(String args, QlContext qlContext) {
		// True only if every listed variable is not blank; stops at the first failure. A missing
		// variable or a JSON null fails.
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

	// 校验是否不为空白
	private Boolean check(String var, QlContext qlContext) {
		// 根据变量取值
		JsonNode value = qlContext.getValue(var);

		// 不存在的值，空即可
		if (null == value) {
			return Boolean.FALSE;
		}

		// 是 null
		if (value.isNull()) {
			return Boolean.FALSE;
		}

		// 是 Array 或 Object
		if (value.isArray() || value.isObject()) {
			// A non-empty array or object passes even if all its elements are blank.
			return !value.isEmpty();
		}

		// 是其他基本数据类型
		return StringKit.isNotBlank(value.asText());
	}
}
