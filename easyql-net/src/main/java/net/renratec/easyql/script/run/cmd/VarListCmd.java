/*
 * Assigns a JSON value to the left-hand variable from the right-hand text. It stores an empty
 * array for [] or blank text, an array of the indices 0 to n-1 for [](n), where n is a number or a
 * numeric context variable, and otherwise the text parsed as JSON.
 */
package net.renratec.easyql.script.run.cmd;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.ScriptEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数组 [],[](10),[](size)
 * <p>
 * 其他内容按 JSON 解析
 *
 */
public class VarListCmd extends AbstractScriptCall implements IScriptCmd {

	private static final Logger log = LoggerFactory.getLogger(VarListCmd.class);


	public VarListCmd(ScriptEnvironment scriptEnvironment) {
		super(scriptEnvironment);
	}

	@Override
	public void explain(ScriptDef scriptDef, QlContext qlContext) {
		VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
		if ("[]".equals(varScriptDef.getRight()) || StringKit.isBlank(varScriptDef.getRight())) {
			qlContext.setArg(varScriptDef.getLeft(), JsonKit.newArrayNode());
		}
		// 支持 []() 表达式格式 创建指定长度的数组，并设置其值为 index，即循环下标
		else if (varScriptDef.getRight().startsWith("[](")) {
			// Takes the text between [] ( and the last closing parenthesis, so [](10) gives 10 and
			// [](count) gives count.
			String size = varScriptDef.getRight().substring(3, varScriptDef.getRight().lastIndexOf(")"));
			if (log.isDebugEnabled()) {
				log.debug("数组大小：{}", size);
			}

			// 不是数值就从 qlContext 里取值获取
			if (!StringKit.isNumeric(size)) {
				JsonNode jsonNode = qlContext.getValue(size);
				if (null == jsonNode) {
					throw new EasyQlException("定义数组大小的变量未定义：" + size);
				}
				if (!jsonNode.isNumber()) {
					throw new EasyQlException("定义数组大小必须是数字，不支持字符：" + jsonNode.asText());
				}

				// The variable's numeric text replaces the name, so count holding 3 gives "3".
				size = jsonNode.asText();
			}

			Integer iSize = 0;
			// If that text still fails the numeric test, the size stays 0 and an empty array is
			// stored.
			if (StringKit.isNumeric(size)) {
				iSize = Integer.valueOf(size);
			}
			ArrayNode arrayNode = JsonKit.newArrayNode();
			for (int i = 0; i < iSize; i++) {
				// Each slot holds its own index, so [](3) stores [0,1,2].
				arrayNode.add(i);
			}

			qlContext.setArg(varScriptDef.getLeft(), arrayNode);
		} else {
			JsonNode node = JsonKit.toJsonNode(varScriptDef.getRight());
			qlContext.setArg(varScriptDef.getLeft(), node);
		}
	}
}
