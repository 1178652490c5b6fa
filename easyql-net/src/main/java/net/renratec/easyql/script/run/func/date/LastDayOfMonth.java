/*
 * Evaluates the parameter expression to a date string, passes it to DateUtils.getLastDayOfMonth
 * and binds the returned string to the left-hand variable. The input is handled as text, not as a
 * Date or LocalDate object.
 */
package net.renratec.easyql.script.run.func.date;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.time.DateUtils;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 获取日期类型的月份最后一天
 */
public class LastDayOfMonth extends AbstractScriptCall implements IScriptFunc {

    public LastDayOfMonth(ScriptEnvironment scriptEnvironment) {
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
        
        // Any non-String, non-null result fails the cast with ClassCastException, and the string's
        // format is interpreted entirely by DateUtils.
        String date = DateUtils.getLastDayOfMonth((String)param);
        
        // A String is stored, not a date object, so later steps that need date arithmetic must
        // convert it.
        qlContext.setArg(leftKey, date);
    }
}
