/*
 * Parsed http statement: the sub-command name is set once in the constructor, and the request
 * arguments arrive separately as a Variables object through setVariable.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * http用法指令
 */
@SuppressWarnings({"unused"})
public class HttpInst extends QLInst
{
    private final String   methodName;
    private       Variables variable;

    public HttpInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // A blank name is stored without complaint and is rejected only here, by a
        // QLParseException at this instruction's row and column; surrounding spaces are kept.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "http命令下的指令名为空，可以是：http.post/get/delete/put中的一个");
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
