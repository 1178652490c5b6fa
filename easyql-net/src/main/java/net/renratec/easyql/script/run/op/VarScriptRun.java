/*
 * Binds a plain variable: it stores the VarScriptDef's right-hand value in the QlContext under its
 * left-hand name.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

/**
 * 变量脚本
 *
 */
public class VarScriptRun extends AbstractScriptRun {
    public VarScriptRun(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
        VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
        // The resolved value wins when present; when it is null, the raw right-hand text is stored
        // instead, so the name is bound in both cases.
        if (null != varScriptDef.getRightRealValue()) {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRightRealValue());
        } else {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRight());
        }
    }
}
