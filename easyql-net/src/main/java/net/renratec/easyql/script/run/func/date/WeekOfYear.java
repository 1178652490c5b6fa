/*
 * Evaluates the parameter expression and binds the week of year of a LocalDate or LocalDateTime
 * result to the left-hand variable. Weeks are counted in fixed seven-day blocks from the year's
 * first day. Any other result, null included, binds 0.
 */
package net.renratec.easyql.script.run.func.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 计算日期/时间是一年中的第几周<br>
 */
public class WeekOfYear extends AbstractScriptCall implements IScriptFunc {

    public WeekOfYear(ScriptEnvironment scriptEnvironment) {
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
        // 0 marks unsupported input, since aligned weeks start at 1.
        int week = 0;
        if(param instanceof LocalDate) {
            LocalDate date = (LocalDate)param;
            // ALIGNED_WEEK_OF_YEAR equals (dayOfYear - 1) / 7 + 1 and ignores weekdays. Day 7 is
            // week 1, day 8 is week 2, and day 365 is week 53, so the result can differ from ISO
            // week numbers.
            week = date.get(ChronoField.ALIGNED_WEEK_OF_YEAR);
        }else if(param instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime)param;
            week = dateTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR);
        }

        qlContext.setArg(leftKey, week);
    }
}
