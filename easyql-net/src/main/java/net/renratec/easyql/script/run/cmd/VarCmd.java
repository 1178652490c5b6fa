/*
 * Handles VAR assignments by looking up the operator named in the definition and delegating the
 * work to the matching IOperator from the script environment.
 */
package net.renratec.easyql.script.run.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.ScriptEnvironment;
import net.renratec.easyql.script.run.op.IOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VarCmd
 *
 */
public class VarCmd extends AbstractScriptCall implements IScriptCmd {

	private static final Logger log = LoggerFactory.getLogger(VarCmd.class);


	public VarCmd(ScriptEnvironment scriptEnvironment) {
		super(scriptEnvironment);
	}

	@Override
	public void explain(ScriptDef scriptDef, QlContext qlContext) {
		// The cast assumes that only VarScriptDef instances are routed here.
		VarScriptDef varScriptDef = (VarScriptDef) scriptDef;

		// 如果操作符为空，表达式左边中直接赋值 null
		if (varScriptDef.getOp() == null) {
			// With no operator, the left-hand variable is still set, holding null, and no operator
			// lookup happens.
			qlContext.setArg(scriptDef.getLeft(), null);
			return;
		}

		String op = varScriptDef.getOp().getOp();
		if (log.isDebugEnabled()) {
			log.debug("var op : {}", op);
		}

		IOperator iOperator = scriptEnvironment.getOperator(op);
		if (null == iOperator) {
			if (log.isErrorEnabled()) {
				log.error("var op : {} cannot found IOperator", op);
			}

			// An unknown operator is logged at error level and then fails the statement instead of
			// being skipped.
			throw new CheckException("var op : " + op + " no implementation IOperator found.");
		}

		// 执行操作
		iOperator.explain(varScriptDef, qlContext);
	}
}
