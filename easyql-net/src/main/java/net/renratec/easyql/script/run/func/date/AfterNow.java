/*
 * Evaluates the method's parameter expression against the context, asks DateUtils whether the
 * resulting time string lies after the current moment, and binds the Boolean answer to the
 * left-hand variable name. The expression is run on each call, so the answer reflects the
 * context's state at that point.
 */
package net.renratec.easyql.script.run.func.date;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.time.DateUtils;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 判断指定时间是否在当前时间之后
 */
public class AfterNow extends AbstractScriptCall implements IScriptFunc {

    public AfterNow(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    /**
     *
     * @see net.renratec.easyql.script.run.IScriptFunc#explain(java.lang.String, net.renratec.easyql.script.parse.objs.ScriptMethodDef,
     *      net.renratec.easyql.QlContext)
     */
    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, final QlContext qlContext) {
        String methodParam = scriptMethodDef.getMethodParam().getValue();
        Object param = qlContext.execute(methodParam);
        // The cast accepts only a String or null, and any other expression result fails here with
        // ClassCastException.
        Boolean flag = DateUtils.afterNow((String)param);
        // The Boolean is stored under leftKey, so later script steps read it by that name.
        qlContext.setArg(leftKey, flag);
    }
}
