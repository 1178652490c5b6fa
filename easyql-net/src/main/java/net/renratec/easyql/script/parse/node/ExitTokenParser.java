/*
 * Parses exit statements through the shared keyword-method flow of MethodTokenParser, which takes
 * an ExitScriptDef from create for the definition. getType reports the EXIT type, and the parsed
 * arguments carry the code and message.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.objs.ExitScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;

/**
 * 退出钩子: exit({"code": "400", "msg": "..."}); 或 exit(code);
 */
public class ExitTokenParser extends MethodTokenParser {

    public ExitTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptTypeEnum getType() {
        return ScriptTypeEnum.EXIT;
    }

    @Override
    public ScriptMethodDef create() {
        return new ExitScriptDef();
    }
}
