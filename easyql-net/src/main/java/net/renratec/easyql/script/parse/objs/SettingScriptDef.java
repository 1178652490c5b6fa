/*
 * Method-style definition tagged SETTING, for system configuration, with the inherited prefix and
 * parameter fields available.
 */
package net.renratec.easyql.script.parse.objs;

import lombok.Data;
import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * <<定义系统的参数的配置>>
 */
@Data
public class SettingScriptDef extends ScriptMethodDef {

    public SettingScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.SETTING);
    }
    
}
