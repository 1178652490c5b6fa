/*
 * Parsed break statement: it holds a sub-command name fixed at construction and the argument
 * Variables that are set afterwards.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * break 语句指令
 */
@SuppressWarnings({"unused"})
public class BreakInst extends QLInst
{
    private final String   methodName;
    private       Variables variable;

    public BreakInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // Blank names pass the constructor and are rejected only when read, with the row and
        // column from getRow() and getCol(); a valid name is returned untrimmed.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "break 命令下的指令名为空");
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
