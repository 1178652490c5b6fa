/*
 * Parses a statement written as setting.name(args); into one function-call expression. It checks
 * the dot after the keyword, gathers the statement up to its semicolon, takes the text before the
 * opening parenthesis as the method name, and lets the inherited parameter parser fill in the
 * arguments.
 */
package net.renratec.easyql.script.parse.statement;

import java.util.List;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.element.OpElement;
import net.renratec.easyql.script.exception.EasyScriptException;
import net.renratec.easyql.script.express.ScriptExpress;
import net.renratec.easyql.script.express.SettingExpress;
import net.renratec.easyql.script.parse.ListReader;
import net.renratec.easyql.script.parse.ScriptObject;

/**
 * setting语句<br>
 */
public class SettingStatement extends MethodStatement
{
    /**
     * <pre>
     * 解析setting语句<br>
     * setting的语法如下:<br>
     * setting.name(param1,param2,......);
     * 
     * 其中setting.后面是一个方法名，参数一个或多个字符串表达式或其他表达式
     * </pre>
     * 
     * @param currentRowObject
     *            当前的脚本行
     * @param allScriptRows
     *            所有的脚本行
     * @return 方法函数的组合表达式
     */
    @Override
    public List<ScriptExpress> parse(ScriptObject currentRowObject,
    		ListReader<ScriptObject> allScriptRows)
    {
        List<ScriptExpress> result = Utils.newList();

        // setting后面必须紧跟一个点号
        Element<String> dot = currentRowObject.getWords().readNext();
        // The word right after the setting keyword must be a dot, so setting name(x); is rejected
        // before any further rows are read.
        if (!StringKit.equals(".", dot.getOrigin()))
        {
            throw new EasyScriptException("setting语法错误，格式必须是setting.xxx(...)");
        }
        
        // Words may be gathered from following rows until the semicolon, so the name and parameter
        // reads below see the whole statement.
        this.readStrByEndFlag(currentRowObject,allScriptRows, ";");

        /*
         * 读取方法名
         */
        String methodName =this.readLeftCharsByFlag(currentRowObject.getWords(), "(");

        // A statement such as setting.(x); yields a blank name and is rejected here.
        if (StringKit.isBlank(methodName))
        {
            throw new EasyScriptException("setting的方法名不能为空");
        }

        // 生成settingExpress对象
        SettingExpress settingExpress = new SettingExpress();
        settingExpress.setLeft(Element.create(methodName, currentRowObject.getLine()));
        // FUN marks a call, with the method name as left side; the parameters are added to the
        // same object next.
        settingExpress.setOp(OpElement.FUN);


        // 读取参数
        this.parseMethodParams(settingExpress, currentRowObject.getWords());
        
        // 把settingExpress对象加入到结果集里
        result.add(settingExpress);
        return result;
    }

}
