/*
 * Parsed type statement: it carries a sub-command name set once at construction, plus argument
 * Variables supplied later through setVariable.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * 类型指令
 */
@SuppressWarnings({"unused"})
public class TypeInst extends QLInst
{
    private final String methodName;

    private Variables variable;

    public TypeInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // A blank name passes the constructor and fails only on this read, as a QLParseException
        // at this instruction's row and column; the name is returned as stored.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "TypeKit 命令下的指令名为空");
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
