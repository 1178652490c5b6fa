/*
 * Shares the parsing of keyword method statements such as setting.uri(...) or exit(...). parse
 * reads tokens up to ';', takes a fresh definition from the subclass's create, skips an optional
 * leading '.', and lets buildMethodInfo fill in the method name and arguments. Subclasses supply
 * only that definition object and, through getType, the statement type.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;

/**
 * 关键字方法调用的解析, e.g. setting.uri("/eapi/x"); assert.isBlank(id); exit({...});
 */
public abstract class MethodTokenParser extends AbstractTokenParser {

    public MethodTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    /**
     * 语句的类型
     */
    public abstract ScriptTypeEnum getType();

    /**
     * 创建语句定义
     */
    public abstract ScriptMethodDef create();

    /**
     * The tokens after the keyword: ".", the method name, then its arguments.
     */
    @Override
    public ScriptDef parse(StringList tokenReader, StringList scriptFileReader) {
        this.readToEnd(tokenReader, scriptFileReader, ";");
        ScriptMethodDef scriptMethodDef = create();
        // The dot after the keyword is optional, so buildMethodInfo sees the same stream whether
        // the statement is keyword.method(...) or keyword(...).
        if (".".equals(tokenReader.getNext())) {
            tokenReader.readNext();
        }
        this.buildMethodInfo(scriptMethodDef, tokenReader);
        return scriptMethodDef;
    }
}
