/*
 * Keeps a registry from script keywords to token parsers. The constructor fills it with one parser
 * per keyword key from ScriptTypeEnum, plus a fallback parser under DEFAULT. Each parser is built
 * with a reference to this same factory. Callers can look up, replace, add or drop entries
 * afterwards by name.
 */
package net.renratec.easyql.script.parse;

import java.util.Map;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.node.AssertTokenParser;
import net.renratec.easyql.script.parse.node.DefaultTokenParser;
import net.renratec.easyql.script.parse.node.ExitTokenParser;
import net.renratec.easyql.script.parse.node.ForTokenParser;
import net.renratec.easyql.script.parse.node.IfTokenParser;
import net.renratec.easyql.script.parse.node.ReturnTokenParser;
import net.renratec.easyql.script.parse.node.SettingTokenParser;
import net.renratec.easyql.script.parse.node.VarTokenParser;

/**
 * 脚本解析工厂类，用于解析各种命令
 */
public class ScriptParseFactory {
    /**
     * Registry key of the fallback parser registered last in the constructor, separate from the
     * enum keyword keys.
     */
    public static final String              DEFAULT       = "DEFAULT";
    private             Map<String, TokenParser> tokenParseMap = Utils.newMap();

    public ScriptParseFactory() {
        tokenParseMap.put(ScriptTypeEnum.IF.getKey(), new IfTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.RETURN.getKey(), new ReturnTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.VAR.getKey(), new VarTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.ASSERT.getKey(), new AssertTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.SETTING.getKey(), new SettingTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.EXIT.getKey(), new ExitTokenParser(this));
        tokenParseMap.put(ScriptTypeEnum.FOR.getKey(), new ForTokenParser(this));

        tokenParseMap.put(ScriptParseFactory.DEFAULT, new DefaultTokenParser(this));
    }

    /**
     * Registering under an existing name replaces its parser, and this includes the built-in
     * keywords and DEFAULT.
     */
    public void put(String name, TokenParser tokenParse) {
        tokenParseMap.put(name, tokenParse);
    }

    /**
     * Lookup is by exact key, so a name with no registered parser yields null rather than the
     * DEFAULT parser.
     */
    public TokenParser get(String name) {
        return tokenParseMap.get(name);
    }

    public void remove(String name) {
        tokenParseMap.remove(name);
    }
}
