/*
 * Evaluates the parameter expression to a date string, passes it to DateUtils.getLastDayOfYear and
 * binds the returned string to the left-hand variable. Both input and output are strings, so the
 * format rules live in DateUtils.
 */
package net.renratec.easyql.script.run.func.date;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.time.DateUtils;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 获取日期类型的那年最后一天
 */
public class LastDayOfYear extends AbstractScriptCall implements IScriptFunc {

    public LastDayOfYear(ScriptEnvironment scriptEnvironment) {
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
        
        // A result that is not a String or null fails this cast with ClassCastException before
        // DateUtils is called.
        String date = DateUtils.getLastDayOfYear((String)param);
        
        // The stored value is the String from DateUtils, so date functions here that expect a
        // LocalDate will not accept it directly.
        qlContext.setArg(leftKey, date);
    }
}
