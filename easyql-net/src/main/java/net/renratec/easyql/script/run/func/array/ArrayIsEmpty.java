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
public class ArrayIsEmpty extends AbstractScriptCall implements IScriptFunc {


    public ArrayIsEmpty(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        if (StringKit.isBlank(leftKey)) {
            //没有变量名，直接后台忽略，不执行
            return;
        }

        // The whole left-hand text goes to the expression engine unchanged, so no array or
        // existence check is made here, and any failure comes from that evaluation.
        Object result = qlContext.execute(scriptMethodDef.getLeft());
        qlContext.setArg(leftKey, result);
    }

}
