/*
 * Runs a parsed exit statement. explain never returns normally: it always throws a CheckException
 * carrying the code and message taken from the call's arguments.
 */
package net.renratec.easyql.script.run;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.script.parse.objs.ExitScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * exit({"code": "400", "msg": "..."}) 或 exit(code): ends the script, answering that code and
 * message.
 */
public class ExitCall extends AbstractScriptCall implements IScriptCmd {

    public ExitCall(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
        ExitScriptDef exitScriptDef = (ExitScriptDef) scriptDef;
        // With a single argument, that argument's value text becomes the code as is, with no
        // lookup in the context, and msg stays null.
        String code = exitScriptDef.getMethodParam() == null ? null : exitScriptDef.getMethodParam().getValue();
        String msg = null;
        // With an object argument, both keys resolve through HttpCommandBuilder.getString: a
        // literal is used directly and a variable name is read from qlContext. An absent key gives
        // null.
        if (exitScriptDef.isObjectParamOfMethod()) {
            code = HttpCommandBuilder.getString("code", exitScriptDef.getMethodParams(), qlContext);
            msg = HttpCommandBuilder.getString("msg", exitScriptDef.getMethodParams(), qlContext);
        }
        throw new CheckException(code, msg);
    }
}
