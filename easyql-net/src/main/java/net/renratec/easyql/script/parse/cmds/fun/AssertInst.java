/*
 * Parsed "assert" statement: the sub-command name is fixed at construction, and its arguments are
 * attached afterwards as a Variables object.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * "assert"语句指令
 */
@SuppressWarnings({"unused"})
public class AssertInst extends QLInst
{
    private final String   methodName;
    private       Variables variable;

    public AssertInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // The constructor accepts any name, so a blank one fails only here, when it is read, as a
        // QLParseException at this instruction's row and column.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "assert 命令下的指令名为空，可能是isEmpty/isBlank/isNull等.");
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
