/*
 * Runner for general function scripts: it passes its ExecutorFactory up to AbstractScriptRun and
 * supplies the explain method that IScriptCmd requires.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 通用函数
 *
 */
public class FuncScriptRun extends AbstractScriptRun {
    public FuncScriptRun(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
    }
}
