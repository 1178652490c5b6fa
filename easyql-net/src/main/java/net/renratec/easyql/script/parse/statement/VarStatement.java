/*
 * Parses var declarations such as var age;, var age=18; or var a, b; into one variable expression
 * per declared name. The parse step gathers the statement up to its semicolon, then readVarInfo
 * consumes the current row's shared word reader: a name, an operator, an optional value, and
 * recursion after each comma, so all expressions land in one list in source order.
 */
package net.renratec.easyql.script.parse.statement;

import java.util.List;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.exception.IllegalIdentityException;
import net.renratec.easyql.script.express.ScriptExpress;
import net.renratec.easyql.script.express.SimpleExpress;
import net.renratec.easyql.script.express.VarExpress;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.parse.ListReader;
import net.renratec.easyql.script.parse.ScriptObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>var</code>语句
 */
public class VarStatement extends AbstractScriptStatement
{
    // -------------------------------------------------------------------------Fields start
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(VarStatement.class);

    // -------------------------------------------------------------------------Fields end

    // -------------------------------------------------------------------------Methods start
    /**
     * <pre>
     * 解析var语句, var的语法如下:<br>
     * var age; 或 var age=18;
     * </pre>
     * 
     * @param currentRowObject
     *            当前脚本
     * @param allScriptRows
     *            所有脚本
     * @return 表达式列表
     */
    @Override
    public List<ScriptExpress> parse(ScriptObject currentRowObject, ListReader<ScriptObject> allScriptRows)
    {
        /*
         * 初始化函数结果
         */
        List<ScriptExpress> result = Utils.newList();

        // 读到遇到;号结束，如果遇到;，说明已经到了整个语句的末尾
        this.readStrByEndFlag(currentRowObject, allScriptRows, ";");

        // readVarInfo appends to result rather than returning a list, so recursive calls for
        // comma-separated names share it.
        this.readVarInfo(currentRowObject, result);

        return result;
    }

    /**
     * 读取变量信息
     * 
     * @param currentRowObject
     *            当前语句
     * @param result
     *            表达式保存列表
     */
    protected void readVarInfo(ScriptObject currentRowObject, List<ScriptExpress> result)
    {
        /*
         * 读取变量名
         */
        Element<String> varNameElement = currentRowObject.getWords().readNext();
        
        // Whitespace is trimmed only for validation; the untrimmed element becomes the
        // expression's left side.
        String varName=varNameElement.trimOrigin();
        
        if(log.isDebugEnabled())
        {
        	log.debug("变量名为：{}",varName);
        }

        // 判断变量名是否合法
        if (!Character.isJavaIdentifierStart(varName.charAt(0)))
        {
        	// Only the first character is tested, by Java identifier rules, so var 1a; fails while
        	// a1 or _x pass this step.
        	if(log.isErrorEnabled())
        	{
        		log.error("行：{}, var后面的变量名非法，变量要以字母开头，如a1, user, age等，不支持数字，特殊符号开头",currentRowObject.getLine());
        	}
            throw new IllegalIdentityException("行：" + currentRowObject.getLine()
                    + "var后面的变量名非法，变量要以字母开头，" + "如a1, user, age等，不支持数字，特殊符号开头");
        }

        /*
         * 判断变量名称否是EasyQL的关键字或保留字
         */
        
        if(ScriptKit.isKeyword(varName))
        {
        	// The keyword check runs after the first-character check, so a name like 1x always
        	// gets the identifier error.
        	if(log.isErrorEnabled())
        	{
        		log.error("行：{}, 变量名:{} 是EasyQL的关键字，请换其他名字",currentRowObject.getLine(),varName);
        	}
        	throw new IllegalIdentityException("行："+ currentRowObject.getLine()+", 变量名:" + varName + "是EasyQL的关键字，请换其他名字");
        }

        /*
         * 读取变量名后面的操作符，来判断是哪种情况
         */
        Element<String> varOpElement = currentRowObject.getWords().readNext();

        // 判断var语句是否合法
        if (!StringKit.equals(";", varOpElement.trimOrigin())
                && !StringKit.equals("=", varOpElement.trimOrigin())
                && !StringKit.equals(",", varOpElement.trimOrigin()))
        {
        	// Only ;, = or , may follow the name; in var a b; the word b is read as the operator
        	// and fails here.
        	if(log.isErrorEnabled())
        	{
        		log.error("行：{}, var定义非法，正确格式是：var x; 或者 var x = xxxx;",currentRowObject.getLine());
        	}
            throw new IllegalIdentityException("行：" + currentRowObject.getLine()
                    + ", var定义非法，正确格式是：var x; 或者 var x = xxxx;");
        }

        // Every declaration builds a VarExpress holding the name element; with "=" the value up to
        // ";" becomes its right side.
        VarExpress express = new VarExpress();
        // 设置变量名
        express.setLeft(varNameElement);
        if ("=".equals(varOpElement.trimOrigin()))
        {
            // The value is the text readLeftCharsByFlag returns up to the semicolon; no recursion
            // follows, since recursion only happens after a comma operator.
            express.setRight(SimpleExpress.create(this.readLeftCharsByFlag(currentRowObject.getWords(), ";"),
                    varNameElement.getLine()));
        }

        // Each expression is added before any recursion, so result keeps declaration order.
        result.add(express);

        // 如果是逗号，则递归继续读取下一个变量
        if (StringKit.equals(",", varOpElement.trimOrigin()))
        {
            // For var a, b; the first call reads a and the comma, adds a and recurses; the second
            // reads b and ;, adds b and stops, leaving two expressions.
            this.readVarInfo(currentRowObject, result);
        }
    }

}
