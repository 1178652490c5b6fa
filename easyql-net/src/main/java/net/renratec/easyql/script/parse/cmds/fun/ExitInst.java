/*
 * Arguments of an exit(code) statement; unlike the named instructions here it has no sub-command
 * name, so nothing is validated.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

/**
 * exit(code);命令
 */
@SuppressWarnings({"unused"})
public class ExitInst extends QLInst
{
    private Variables variable;

    public void setVariable(Variables variable)
    {
        this.variable = variable;
    }

    public Variables getVariable()
    {
        return variable;
    }
}
