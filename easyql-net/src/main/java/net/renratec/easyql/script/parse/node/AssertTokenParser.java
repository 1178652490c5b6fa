/*
 * Parser hook for assertion statements. It inherits the method-call parsing of MethodTokenParser
 * and differs only in two ways: getType reports the ASSERT script type, and create returns an
 * AssertScriptDef as its method definition object.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.objs.AssertScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 断言钩子
 */
public class AssertTokenParser extends MethodTokenParser {
    private static final Logger log = LoggerFactory.getLogger(AssertTokenParser.class);

    public AssertTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptTypeEnum getType() {
        return ScriptTypeEnum.ASSERT;
    }

    @Override
    public ScriptMethodDef create() {
        return new AssertScriptDef();
    }
}
