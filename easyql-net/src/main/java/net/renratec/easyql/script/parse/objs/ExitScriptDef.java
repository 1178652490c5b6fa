/*
 * Method-style definition tagged EXIT, reusing the prefix and parameter fields inherited from
 * ScriptMethodDef.
 */
package net.renratec.easyql.script.parse.objs;

import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * << exit 停止/退出>>
 *
 */
public class ExitScriptDef extends ScriptMethodDef {

    public ExitScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.EXIT);
    }
}
