/*
 * Parses setting statements such as setting.uri("/eapi/x") or setting.cache(true) through the
 * MethodTokenParser flow. create supplies a SettingScriptDef as the definition, and getType
 * reports SETTING.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;

/**
 * 配置钩子: setting.uri("/eapi/x"); setting.method("GET"); setting.encoding("UTF-8"); setting.cache(true);
 */
public class SettingTokenParser extends MethodTokenParser {

    public SettingTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptTypeEnum getType() {
        return ScriptTypeEnum.SETTING;
    }

    @Override
    public ScriptMethodDef create() {
        return new SettingScriptDef();
    }
}
