/*
 * Evaluates the parameter expression and binds the day of year of a LocalDate or LocalDateTime
 * result to the left-hand variable. Any other result, null included, binds 0 instead of raising an
 * error.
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
 * 计算日期/时间是一年中的第几天<br>
 */
public class DayOfYear extends AbstractScriptCall implements IScriptFunc {

    public DayOfYear(ScriptEnvironment scriptEnvironment) {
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
        // The fallback 0 lies outside the real range, which is 1 to 365, or 366 in a leap year.
        int day = 0;
        if(param instanceof LocalDateTime) {
            // The count starts at 1 on the year's first day, so day 1 of month 2 gives 32 (31 days
            // of month 1 plus 1).
            day = ((LocalDateTime)param).getDayOfYear();
        }else if(param instanceof LocalDate) {
            day = ((LocalDate)param).getDayOfYear();
        }

        qlContext.setArg(leftKey, day);
    }
}
