/*
 * Parsed sql statement: the sub-command name is trimmed and fixed at construction, and the
 * statement's arguments are attached later as a Variables object.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * sql用法指令
 */
@SuppressWarnings({"unused"})
public class SqlInst extends QLInst
{
    private final String   methodName;
    private       Variables variable;

    public SqlInst(String name)
    {
        // Trimming here means a null name throws NullPointerException at construction, and the
        // blank check in getMethodName sees the already-trimmed text, so the name it returns has
        // no surrounding spaces.
        this.methodName = name.trim();
    }

    public String getMethodName()
    {
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "sql命令下的指令名为空，可以是：sql.get/list/page/insert/update/delete中的一个");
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
