/*
 * Parsed setting statement: it holds a sub-command name fixed at construction and the argument
 * Variables set afterwards; reading the name both validates and trims it.
 */
package net.renratec.easyql.script.parse.cmds.fun;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Variables;

@SuppressWarnings("unused")
/**
 * ql 配置指令
 */
public class SettingInst extends QLInst
{
    private final String methodName;

    private Variables variable;

    public SettingInst(String name)
    {
        this.methodName = name;
    }

    public String getMethodName()
    {
        // Validation is deferred to this getter, so a blank name fails with a QLParseException at
        // this instruction's row and column rather than when the object is built.
        if (StringKit.isBlank(this.methodName)) {
            throw new QLParseException(this.getRow(), this.getCol(), "setting命令下的指令名为空，应该是setting.uri/method/cache/encoding中的一个");
        }

        // Only the returned copy is trimmed, so " uri " yields "uri" while the field keeps its
        // original spacing.
        return this.methodName.trim();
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
