/*
 * Evaluates the parameter expression and binds the year of a LocalDate or LocalDateTime result to
 * the left-hand variable. Like MonthOf and SeasonOf, it raises EasyQlException for any other
 * result, null included, so nothing is bound in that case.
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
 * 计算日期/时间是哪一年<br>
 */
public class YearOf extends AbstractScriptCall implements IScriptFunc {

    public YearOf(ScriptEnvironment scriptEnvironment) {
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
            // getYear returns the proleptic year, so dates before year 1 give 0 or negative
            // numbers.
            qlContext.setArg(leftKey, date.getYear());
        }else if(param instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime)param;
            qlContext.setArg(leftKey, dateTime.getYear());
        }else {
            // Throwing here means leftKey keeps its previous value, and script execution stops at
            // this call.
            throw new EasyQlException("日期类型不匹配");
        }
    }
}
