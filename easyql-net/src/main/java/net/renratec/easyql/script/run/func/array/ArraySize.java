/*
 * Evaluates the method's left-hand expression through the context and stores the result under the
 * target variable.
 */
package net.renratec.easyql.script.run.func.array;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 直接将执行结果放入变量
 */
public class ArraySize extends AbstractScriptCall implements IScriptFunc {


    public ArraySize(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        // A blank target returns before evaluation, so nothing is computed or stored.
        if (StringKit.isBlank(leftKey)) {
            //没有变量名，直接后台忽略，不执行
            return;
        }

        // No array check is made here; the expression engine alone decides the result or raises
        // any failure.
        Object result = qlContext.execute(scriptMethodDef.getLeft());
        qlContext.setArg(leftKey, result);
    }

}
