/*
 * Evaluates the parameter expression and binds the weekday number of a LocalDate or LocalDateTime
 * result to the left-hand variable. The number follows ISO numbering, from 1 for Monday to 7 for
 * Sunday. Any other result, null included, leaves the bound value at 0.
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
 * 计算日期/时间是星期几<br>
 */
public class DayOfWeek extends AbstractScriptCall implements IScriptFunc {

    public DayOfWeek(ScriptEnvironment scriptEnvironment) {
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
        // 0 marks an unsupported input, because getValue never returns it.
        int week = 0;
        if(param instanceof LocalDateTime) {
            // getValue turns the DayOfWeek enum into its ISO number, so a Sunday yields 7 and not
            // 0 or 1.
            week = ((LocalDateTime)param).getDayOfWeek().getValue();
        }else if(param instanceof LocalDate) {
            week = ((LocalDate)param).getDayOfWeek().getValue();
        }

        qlContext.setArg(leftKey, week);
    }
}
