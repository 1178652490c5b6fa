/*
 * Evaluates the parameter expression and binds the quarter of a LocalDate or LocalDateTime result
 * to the left-hand variable. The month is read first and then mapped to a value from 1 to 4. Any
 * other result, null included, raises EasyQlException before anything is bound.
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
 * 计算日期/时间是哪个季节<br>
 */
public class SeasonOf extends AbstractScriptCall implements IScriptFunc {

    public SeasonOf(ScriptEnvironment scriptEnvironment) {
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
        // The 0 start is always replaced, because the unsupported case throws.
        int month = 0;
        if(param instanceof LocalDate) {
            LocalDate date = (LocalDate)param;
            month = date.getMonthValue();
        }else if(param instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime)param;
            month = dateTime.getMonthValue();
        }else {
            throw new EasyQlException("日期类型不匹配");
        }
        
        // 月份 1-12 映射到季度 1-4
        qlContext.setArg(leftKey, ((month - 1) / 3) + 1);
    }
}
