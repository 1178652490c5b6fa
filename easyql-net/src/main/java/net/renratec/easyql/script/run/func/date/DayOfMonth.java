/*
 * Evaluates the parameter expression and binds the day of month of a LocalDate or LocalDateTime
 * result to the left-hand variable. Other results, including null, are not rejected. The bound
 * value then stays 0.
 */
package net.renratec.easyql.script.run.func.date;

import java.time.LocalDate;
import java.time.LocalDateTime;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 计算日期/时间是哪一天<br>
 */
public class DayOfMonth extends AbstractScriptCall implements IScriptFunc {

    public DayOfMonth(ScriptEnvironment scriptEnvironment) {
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
        // 0 is the fallback for unsupported types and is never a valid day of month, which runs 1
        // to 31.
        int day = 0;
        // LocalDateTime and LocalDate are unrelated types, so the order of these checks does not
        // change the outcome.
        if(param instanceof LocalDateTime) {
            day = ((LocalDateTime)param).getDayOfMonth();
        }else if(param instanceof LocalDate) {
            day = ((LocalDate)param).getDayOfMonth();
        }

        qlContext.setArg(leftKey, day);
    }
}
