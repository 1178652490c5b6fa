/*
 * Validates the single uri parameter and stores it unchanged as the mapper's uri, with the same
 * cast and blank checks as the method and encoding settings.
 */
package net.renratec.easyql.script.compile.setting;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.compile.SettingFunc;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;

public class UriSettingFunc implements SettingFunc {
    /**
     * 配置uri
     */
    @Override
    public void compile(QLCompileMapper qlCompileMapper, SettingScriptDef settingScriptObject) {
        // Nothing is trimmed or resolved here; whatever non-blank string arrives becomes the uri.
        String value = (String) settingScriptObject.getMethodParam().getRealValue();
        if (StringKit.isBlank(value)) {
            throw new IllegalArgumentException("语法错误，uri方法未传入参数。");
        }
        qlCompileMapper.setUri(value);
    }
}
