/*
 * Converts a java.util.Date produced by the parameter expression into a LocalDate, using the JVM's
 * default time zone, and binds it to the left-hand variable. The expression text is taken from the
 * method definition and evaluated through the context before conversion.
 */
package net.renratec.easyql.script.run.func.date;

import java.time.LocalDate;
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
public class DateToLocalDate extends AbstractScriptCall implements IScriptFunc {

    public DateToLocalDate(ScriptEnvironment scriptEnvironment) {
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
        // A result that is not a Date fails this cast with ClassCastException, and a null result
        // passes the cast but throws NullPointerException on the next line.
        Date timeObj = (Date)param;
        // The default zone decides the calendar day, so one instant can yield different dates on
        // servers set to different zones. For example, 23:30 UTC becomes the following day in a
        // UTC+8 zone.
        LocalDate dateTime = timeObj.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        qlContext.setArg(leftKey, dateTime);
    }
}
