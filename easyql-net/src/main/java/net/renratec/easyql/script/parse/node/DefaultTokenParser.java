package net.renratec.easyql.script.parse.node;

import java.util.List;

import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

/**
 * 没有关键字的语句: an assignment such as "x = 1;" or "total += 5;", or a call without
 * assignment such as "ids.add(this.id);". Each runs like a var statement, the call with a blank
 * variable name, so the function works on the variable it is called on.
 */
public class DefaultTokenParser extends AbstractTokenParser {

    public DefaultTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptDef parse(StringList tokenReader, StringList scriptFileReader) {
        this.readToEnd(tokenReader, scriptFileReader, ";");
        VarScriptDef scriptObject = new VarScriptDef();
        scriptObject.setLeft("");
        scriptObject.setOp(OpTypeEnum.EQUAL);

        List<String> tokens = tokenReader.getSubList();
        int equal = tokens.indexOf("=");
        int call = tokens.indexOf("(");
        // 赋值语句：读取变量名和操作符 = 或 +=
        if (equal > -1 && (call < 0 || equal < call)) {
            StringBuilder varName = new StringBuilder();
            String tmp;
            while (!"=".equals(tmp = tokenReader.readNext())) {
                if ("+".equals(tmp)) {
                    scriptObject.setOp(OpTypeEnum.ADD_E);
                } else {
                    varName.append(tmp);
                }
            }
            scriptObject.setLeft(varName.toString());
            // 右边与var语句相同
            this.wrapVar(scriptObject, tokenReader);
        } else {
            ScriptMethodDef scriptMethodDef = new ScriptMethodDef();
            scriptMethodDef.setOp(OpTypeEnum.FUNC);
            this.buildMethodInfo(scriptMethodDef, tokenReader);
            this.wrapMethodName(scriptMethodDef.getLeft(), scriptMethodDef);
            scriptObject.setRightType(ValueTypeEnum.FUNC);
            scriptObject.setRightToken(scriptMethodDef);
        }
        return scriptObject;
    }
}
