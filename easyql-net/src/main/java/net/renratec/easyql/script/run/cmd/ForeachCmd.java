/*
 * Foreach script command bound to the shared script environment; its explain step receives a
 * parsed definition and a context and changes neither of them.
 */
package net.renratec.easyql.script.run.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * ForeachCmd
 *
 */
public class ForeachCmd extends AbstractScriptCall implements IScriptCmd {

	public ForeachCmd(ScriptEnvironment scriptEnvironment) {
		super(scriptEnvironment);
	}

	@Override
	public void explain(ScriptDef scriptDef, QlContext qlContext) {
	}
}
