package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;

/**
 * IsNullFunc
 *
 */
public class IsNullFunc implements IAssertFunc {

	/**
	 * 执行校验方法
	 *
	 * @param args 校验方法参数{}
	 * @return 结果 true false
	 */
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

	// 校验是否为 null
	private Boolean check(String var, QlContext qlContext) {
		// 根据变量取值
		JsonNode value = qlContext.getValue(var);

		// 不存在的值，空即可
		if (null == value || value.isNull()) {
			// A missing value and a JSON null both count as null.
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}
}
