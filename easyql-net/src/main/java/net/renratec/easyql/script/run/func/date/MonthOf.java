/*
 * Evaluates the parameter expression and binds the month number, from 1 to 12, of a LocalDate or
 * LocalDateTime result to the left-hand variable. Unlike DayOfMonth, any other result, null
 * included, raises EasyQlException and binds nothing.
 */
package net.renratec.easyql.script.run.func.date;

import java.time.LocalDate;
import java.time.LocalDateTime;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 计算日期/时间是哪个月<br>
 */
public class MonthOf extends AbstractScriptCall implements IScriptFunc {

    public MonthOf(ScriptEnvironment scriptEnvironment) {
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
        if(param instanceof LocalDate) {
            LocalDate date = (LocalDate)param;
            // getMonthValue gives 1 for the first month, not 0 as java.util.Calendar does.
            qlContext.setArg(leftKey, date.getMonthValue());
        }else if(param instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime)param;
            qlContext.setArg(leftKey, dateTime.getMonthValue());
        }else {
            // The exception stops the script at this point, and leftKey keeps whatever value it
            // held before.
            throw new EasyQlException("日期类型不匹配");
        }
    }
}
