package net.renratec.easyql.script.compile;

import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;

/**
 * 配置函数
 */
public interface SettingFunc {
    /**
     * 将配置脚本的参数写入编译结果
     */
    void compile(QLCompileMapper qlCompileMapper, SettingScriptDef settingScriptObject);
}
