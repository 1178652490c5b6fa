/*
 * Runs a var statement whose right side is an object, as in var user = {"name": "Tom"};. The right
 * side goes to JsonKit.toJsonNode, and the resulting node is stored in the context under the
 * statement's left name, where later statements read it.
 */
package net.renratec.easyql.script.run.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 对象 {} 或 JSON 对象, e.g. var user = {"name": "Tom"};
 */
public class VarObjectCmd extends AbstractScriptCall implements IScriptCmd {

    public VarObjectCmd(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
        VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
        qlContext.setArg(varScriptDef.getLeft(), JsonKit.toJsonNode(varScriptDef.getRight()));
    }
}
