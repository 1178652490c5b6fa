/*
 * Contract for statement parsers: given the leading script object and a reader over the rest,
 * produce the expressions to run.
 */
package net.renratec.easyql.script;

import java.util.List;

import net.renratec.easyql.script.express.ScriptExpress;
import net.renratec.easyql.script.parse.ListReader;
import net.renratec.easyql.script.parse.ScriptObject;

/**
 * 脚本语句接口
 *解析脚本语句并添加到脚本执行表达式
 */
public interface ScriptStatement {

	List<ScriptExpress> parse(ScriptObject type, ListReader<ScriptObject> reader);

}
