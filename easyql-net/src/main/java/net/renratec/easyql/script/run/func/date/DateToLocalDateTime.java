/*
 * Converts a java.util.Date produced by the parameter expression into a LocalDateTime in the JVM's
 * default time zone and binds it to the left-hand variable. The expression is evaluated through
 * the context first, and only its Date result is converted.
 */
package net.renratec.easyql.script.run.func.date;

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
 * java.util.Date
 */
public class DateToLocalDateTime extends AbstractScriptCall implements IScriptFunc {

    public DateToLocalDateTime(ScriptEnvironment scriptEnvironment) {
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
        // Results that are not a Date fail the cast with ClassCastException, and null passes the
        // cast but fails at toInstant with NullPointerException.
        Date timeObj = (Date)param;
        // The zone offset is applied and then dropped. 12:00 UTC becomes 20:00 in a UTC+8 zone,
        // and the result no longer records which zone produced it.
        LocalDateTime dateTime = timeObj.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();

        qlContext.setArg(leftKey, dateTime);
    }
}
