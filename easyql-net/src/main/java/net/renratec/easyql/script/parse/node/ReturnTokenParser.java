/*
 * Parses a return statement into a ReturnScriptDef. The next token and the presence of '(' pick
 * one of three forms: an object or array literal, a function call, or a comma-separated list of
 * variable names.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.objs.ReturnScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * < return语句解析 >
 * <p>
 * return sql.get(s); 返回调用的结果 <br>
 * return user; 或 return a, b; 返回变量 <br>
 * return {"ids": ids, "total": total -> toDecimal(1)}; 返回对象，值可以带函数 <br>
 * return [{"name": users.name}]; 返回数组，每一行取列表的一个值
 */
public class ReturnTokenParser extends AbstractTokenParser {

    public ReturnTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptDef parse(StringList tokenReader, StringList scriptFileReader) {
        this.readToEnd(tokenReader, scriptFileReader, ";");
        ReturnScriptDef scriptDef = new ReturnScriptDef();
        String next = tokenReader.getNext();
        if ("{".equals(next) || "[".equals(next)) {
            scriptDef.setArray("[".equals(next));
            // 对象的字段按方法的对象参数解析
            StringList params = new StringList();
            params.add("(");
            // Prepending '(' lets the literal be read as a method's object argument. For an array
            // the leading '[' is left out, so the object inside it is what buildMethodInfo reads,
            // with array set above.
            params.add(tokenReader.getSubList().subList("[".equals(next) ? 1 : 0, tokenReader.getSubList().size()));
            this.buildMethodInfo(scriptDef, params);
        } else if (tokenReader.contains("(")) {
            scriptDef.setOp(OpTypeEnum.FUNC);
            this.buildMethodInfo(scriptDef, tokenReader);
        } else {
            while (tokenReader.hasNext()) {
                String field = this.readStr(tokenReader, ",");
                // The last field read carries the statement's ';', which is cut off, e.g. return
                // a, b; gives the fields a and b.
                scriptDef.getReturnFields().add(field.endsWith(";") ? field.substring(0, field.length() - 1) : field);
            }
        }
        return scriptDef;
    }
}
