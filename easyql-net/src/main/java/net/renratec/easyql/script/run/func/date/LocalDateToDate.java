/*
 * Converts a LocalDate or LocalDateTime produced by the parameter expression into a
 * java.util.Date, using the JVM's default time zone, and binds it to the left-hand variable. Any
 * other result, null included, binds null.
 */
package net.renratec.easyql.script.run.func.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 时间转换<br>
 * java.time.LocalDateTime<br>
 * java.time.LocalDate
 */
public class LocalDateToDate extends AbstractScriptCall implements IScriptFunc {

    public LocalDateToDate(ScriptEnvironment scriptEnvironment) {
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
        
        // null remains the bound value when the result is neither supported type.
        Date date = null;
        if(param instanceof LocalDate) {
            // A LocalDate has no time, so it maps to the first instant of that day in the default
            // zone. atStartOfDay picks the first valid time when a DST change skips midnight.
            date = Date.from(((LocalDate)param).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }else if(param instanceof LocalDateTime) {
            // In a DST gap, atZone moves a nonexistent local time forward by the gap's length. In
            // an overlap, it takes the earlier offset.
            date = Date.from(((LocalDateTime)param).atZone(ZoneId.systemDefault()).toInstant());
        }

        qlContext.setArg(leftKey, date);
    }
}
