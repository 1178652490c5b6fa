/*
 * Maps each script type to the compiler that handles it. Each factory instance builds its own map,
 * and only the SETTING type is registered.
 */
package net.renratec.easyql.script.compile;

import java.util.Map;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * 脚本编译
 */
public class ScriptCompileFactory {
    /**
     * 脚本编译容器
     */
    private Map<ScriptTypeEnum, ScriptCompile> scriptCompileMap = Utils.newMap();

    public ScriptCompileFactory() {
        this.scriptCompileMap.put(ScriptTypeEnum.SETTING, new SettingScriptCompile());
    }

    /**
     * Returns null for any type without a registered compiler, for example SQL or IF.
     */
    public ScriptCompile get(ScriptTypeEnum scriptTypeEnum) {
        return this.scriptCompileMap.get(scriptTypeEnum);
    }


}
