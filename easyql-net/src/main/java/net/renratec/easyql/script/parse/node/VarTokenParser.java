/*
 * Parses a var statement into a VarScriptDef. readToEnd first collects the tokens up to the ';'
 * terminator. The first token becomes the variable name, which must start like a Java identifier
 * and must not be a script keyword. The next token must be ';' or '='. Only '=' sets the EQUAL op
 * and passes the right side to wrapVar from the base parser, so 'var x;' yields a definition with
 * just the left name.
 */
package net.renratec.easyql.script.parse.node;

import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * << var 变量解析 >>
 * <p>
 * 基本语法 var x;  var x = xxxx;
 *
 * @see AbstractTokenParser
 */
public class VarTokenParser extends AbstractTokenParser {
    private static final Logger log = LoggerFactory.getLogger(VarTokenParser.class);

    /**
     * @param scriptParseFactory
     *         string 解析工厂
     */
    public VarTokenParser(final ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptDef parse(final StringList tokenReader, final StringList scriptFileReader) {
        VarScriptDef scriptObject = new VarScriptDef();

        // 读取到结尾
        this.readToEnd(tokenReader, scriptFileReader, ";");

        // 检查变量的名称
        String varName = tokenReader.readNext().trim();

        // 检查变量名称是否合法
        if (!Character.isJavaIdentifierStart(varName.charAt(0))) {
            // Only the first character is tested: 'x1' passes and '1x' fails; an empty name makes
            // charAt(0) throw StringIndexOutOfBoundsException before this message.
            throw new IllegalArgumentException("var 的变量名非法，合法的变量名是以字母开头");
        }

        // 不能是语法关键字
        if (ScriptKit.isKeyword(varName)) {
            throw new IllegalArgumentException("变量名" + varName + "是EasyQL的关键字，请换其他名字");
        }

        scriptObject.setLeft(varName);

        // 读取到下一个分隔符;或者=
        String varFlag = tokenReader.readNext();
        // Any token other than these two is rejected, so the name must be followed directly by ';'
        // or '='.
        if (!";".equals(varFlag) && !"=".equals(varFlag)) {
            throw new IllegalArgumentException("var格式非法，正确格式是：var x; 或者 var x = xxxx;");
        }

        // 赋值
        if ("=".equals(varFlag)) {
            // The op is set only on assignment, so a plain declaration leaves op null.
            scriptObject.setOp(OpTypeEnum.EQUAL);

            // 添加等号右边的值
            this.wrapVar(scriptObject, tokenReader);
        }

        return scriptObject;
    }

}
