package net.renratec.easyql.script.parse;

import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * token 自定义转换器
 */
public interface TokenParser {
    /**
     * 解析脚本语言
     *
     * @param inputTokens 输入token
     * @return 结果
     */
    ScriptDef parse(StringList inputTokens,StringList oriCommandSource);
}
