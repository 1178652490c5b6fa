/*
 * Evaluates the parameter expression to a string, passes it to DateUtils.getLastestDay and binds
 * the returned string to the left-hand variable. The whole computation happens in DateUtils, and
 * this class only evaluates the expression, casts and stores.
 */
package net.renratec.easyql.script.run.func.date;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.time.DateUtils;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 获取日期类型的最近的一天
 */
public class LastestDay extends AbstractScriptCall implements IScriptFunc {

    public LastestDay(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    /**
     *
     * @see net.renratec.easyql.script.run.IScriptFunc#explain(java.lang.String, net.renratec.easyql.script.parse.objs.ScriptMethodDef, net.renratec.easyql.QlContext)
     */
    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, final QlContext qlContext) {
        String methodParam = scriptMethodDef.getMethodParam().getValue();
        Object param = qlContext.execute(methodParam);
        
        // The cast accepts only a String or null, and any other expression result fails here with
        // ClassCastException.
        String date = DateUtils.getLastestDay((String)param);
        
        qlContext.setArg(leftKey, date);
    }
}
