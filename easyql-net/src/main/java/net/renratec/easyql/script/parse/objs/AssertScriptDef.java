/*
 * Method-style definition tagged ASSERT, keeping the prefix and parameter fields inherited from
 * ScriptMethodDef.
 */
package net.renratec.easyql.script.parse.objs;

import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * <<断言语句>>
 */
public class AssertScriptDef extends ScriptMethodDef {

    public AssertScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.ASSERT);
    }
}
