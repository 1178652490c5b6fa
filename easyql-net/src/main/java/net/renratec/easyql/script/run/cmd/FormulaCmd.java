/*
 * Evaluates the right-hand formula of a VAR assignment and stores the result in the context under
 * the left-hand name. A definition that is not VAR, or whose right side is not a formula, is
 * rejected with a CheckException before anything is evaluated.
 */
package net.renratec.easyql.script.run.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.ScriptEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FormulaCmd 表达式计算
 *
 */
public class FormulaCmd extends AbstractScriptCall implements IScriptCmd {

	private static final Logger log = LoggerFactory.getLogger(FormulaCmd.class);

	public FormulaCmd(ScriptEnvironment scriptEnvironment) {
		super(scriptEnvironment);
	}

	@Override
	public void explain(ScriptDef scriptDef, QlContext qlContext) {
		if (!ScriptTypeEnum.VAR.equals(scriptDef.getKeyword())) {
			throw new CheckException("FormulaCmd 只支持 VAR 赋值类型的表达式");
		}

		VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
		if (!ValueTypeEnum.FORMULA.equals(varScriptDef.getRightType())) {
			throw new CheckException("FormulaCmd 处理的ScriptDef错误，不是Formula类型的表达式");
		}
		String varExp = varScriptDef.getRight();
		//TypeKit 的调用替换为完整类名的静态调用
		if (varExp.indexOf(ScriptTypeEnum.TYPE_KIT.getKey()) > -1) {
			// Each occurrence of the key followed by a dot becomes the fully qualified class
			// between @ signs, so key.m(x) turns into
			// @net.renratec.easyql.script.kit.TypeKit@m(x); an occurrence of the key without a dot
			// is left as it is.
			varExp = varExp.replace(ScriptTypeEnum.TYPE_KIT.getKey() + ".", "@net.renratec.easyql.script.kit.TypeKit@");
		}
		Object value = qlContext.executeFormula(varExp);

		if (log.isDebugEnabled()) {
			// Logs the formula as it was written, before the TypeKit rewrite.
			log.debug("Formula: {} = {} ", varScriptDef.getRight(), value);
		}

		qlContext.setArg(varScriptDef.getLeft(), value);
	}
}
