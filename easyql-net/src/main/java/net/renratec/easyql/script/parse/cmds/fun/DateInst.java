/*
 * Parsed date statement: it pairs a sub-command name given at construction with argument Variables
 * that are attached later through the setter.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * 日期指令
 */
@SuppressWarnings({"unused"})
public class DateInst extends QLInst
{
    private final String   methodName;
    private       Variables variable;

    public DateInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // The check runs on every read, not at construction, so a blank name surfaces as a
        // QLParseException positioned at this instruction; the name is not trimmed.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "DateKit 命令下的指令名为空");
        }
        return this.methodName;
    }

    public void setVariable(Variables variable)
    {
        this.variable = variable;
    }

    public Variables getVariable()
    {
        return variable;
    }
}
