/*
 * Runner for object variable scripts: it passes its ExecutorFactory up to AbstractScriptRun and
 * supplies the explain method that IScriptCmd requires.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 变量脚本（对象）
 *
 */
public class VarObjectScriptRun extends AbstractScriptRun {
    public VarObjectScriptRun(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
    }
}
