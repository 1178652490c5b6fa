/*
 * Compiles a setting statement by dispatching on its left-hand name to the matching setting
 * function, which writes the value into the compile mapper.
 */
package net.renratec.easyql.script.compile;

import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.parse.EasyQlScript;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;

/**
 * 设置脚本编译
 */
public class SettingScriptCompile extends AbstractScriptCompile {

    @Override
    public void compile(QLCompileMapper qlCompileMapper, ScriptDef targetObject, EasyQlScript easyQlScript) {
        // Callers must pass a SettingScriptDef, as the factory does for the SETTING type; any
        // other subtype throws ClassCastException here.
        SettingScriptDef settingScriptObject = (SettingScriptDef) targetObject;
        // A blank name is skipped silently and leaves the mapper unchanged.
        if (StringKit.isBlank(settingScriptObject.getLeft())) {
            return;
        }
        // A left side of uri selects UriSettingFunc, while an unregistered name such as timeout
        // falls through to NotFoundException.
        SettingFunc settingFunc = SettingFuncFactory.get(settingScriptObject.getLeft());
        if (null != settingFunc) {
            settingFunc.compile(qlCompileMapper, settingScriptObject);
        } else {
            throw new NotFoundException("配置方法：" + settingScriptObject.getLeft() + " 未找到对应的实现");
        }

    }

}
