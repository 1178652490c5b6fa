/*
 * Runs a VAR assignment whose right side is a method call, and picks a path by the call's keyword.
 * HTTP and SQL calls are built into command mappers and handed to the executor registered for that
 * target. Date and type kit calls become expression strings that are evaluated. Inner calls go to
 * an InnerCallFunc, and any other name is looked up among the environment's registered functions.
 * Every path receives the left-hand name.
 */
package net.renratec.easyql.script.run.cmd;

import java.util.Objects;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.HttpCommandBuilder;
import net.renratec.easyql.script.run.IScriptCmd;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;
import net.renratec.easyql.script.run.SqlCommandBuilder;
import net.renratec.easyql.script.run.func.InnerCallFunc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FuncCmd
 *
 */
public class FuncCmd extends AbstractScriptCall implements IScriptCmd {

	private static final Logger log = LoggerFactory.getLogger(FuncCmd.class);

	private InnerCallFunc innerCallFunc;

	public FuncCmd(ScriptEnvironment scriptEnvironment) {
		super(scriptEnvironment);

		// One InnerCallFunc is built per FuncCmd and is reused for every inner call that this
		// command explains.
		innerCallFunc = new InnerCallFunc(scriptEnvironment);
	}


	@Override
	public void explain(ScriptDef scriptDef, QlContext qlContext) {

		VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
		// The definition is cast without a type check, so callers must pass a VarScriptDef whose
		// right token is a ScriptMethodDef.
		if (null == varScriptDef.getRightToken()) {
			throw new CheckException("FuncCmd执行出错，输入对象缺少 ScriptMethodDef 的属性");
		}
		ScriptMethodDef scriptMethodDef = (ScriptMethodDef) varScriptDef.getRightToken();

		if (Objects.equals(ScriptTypeEnum.HTTP, scriptMethodDef.getKeyword())) {
			ICommandMapper httpCommandMapper = HttpCommandBuilder.builder(scriptDef.getLeft(), scriptMethodDef, qlContext);
			// This method stores nothing in the context on the HTTP and SQL paths; it only hands
			// the built mapper to the executor.
			scriptEnvironment.getExecutorFactory().get(TargetTypeEnum.HTTP.getCode()).execute(httpCommandMapper, qlContext);
		}
		// 执行 sql
		else if (Objects.equals(ScriptTypeEnum.SQL, scriptMethodDef.getKeyword())) {
			ICommandMapper sqlCommandMapper = SqlCommandBuilder.builder(scriptDef.getLeft(), scriptMethodDef, qlContext);
			scriptEnvironment.getExecutorFactory().get(TargetTypeEnum.SQL.getCode()).execute(sqlCommandMapper, qlContext);
		}
		// 执行 dateKit
		else if (Objects.equals(ScriptTypeEnum.DATE_KIT, scriptMethodDef.getKeyword())) {
			executeDate(scriptDef.getLeft(), scriptMethodDef, qlContext);
		}
		// 执行 内部方法
		else if (Objects.equals(ScriptTypeEnum.INNER_CALL, scriptMethodDef.getKeyword())) {
			innerCallFunc.explain(scriptDef.getLeft(), scriptMethodDef, qlContext);
		}
		// 执行 TypeKit
		else if (Objects.equals(ScriptTypeEnum.TYPE_KIT, scriptMethodDef.getKeyword())) {
			executeType(scriptDef.getLeft(), scriptMethodDef, qlContext);
		}
		//  从 IScriptFunc 取值执行
		else {
			//带前缀的方法名（如 tc.template），记录前缀并去掉后再匹配 Func
			String left = scriptMethodDef.getLeft();
			// For tc.template, the prefix tc is saved on the method definition and only template
			// is matched; a name without a dot is used whole.
			int dotIndex = left.indexOf(".");
			if (dotIndex > -1) {
				scriptMethodDef.setPrefix(left.substring(0, dotIndex));
				left = left.substring(dotIndex + 1);
			}
			IScriptFunc funcCmd = scriptEnvironment.getFunc(left);

			if (null == funcCmd) {
				// The message shows the full name with its prefix, not the stripped name that was
				// looked up.
				throw new CheckException("调用:" + scriptMethodDef.getLeft() + "找不到匹配的处理类，实现IFuncCmd");
			}
			funcCmd.explain(scriptDef.getLeft(), scriptMethodDef, qlContext);
		}
	}

	// 执行日期库
	private void executeDate(String left, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
		// 先看ScriptEnvironment是否有支持的方法 getFunc，不支持的话再解析表达式
		IScriptFunc funcCmd = scriptEnvironment.getFunc(scriptMethodDef.getLeft());
		// A registered function with the same name takes precedence over the generated DateUtils
		// expression.
		if (null != funcCmd) {
			funcCmd.explain(left, scriptMethodDef, qlContext);
		} else {
			// 拼接表达式字符串
			String datePkg = "@net.renratec.easyql.kits.time.DateUtils@";
			String param = scriptMethodDef.getMethodParam().getValue();

			StringBuilder express = new StringBuilder(datePkg);
			express.append(scriptMethodDef.getLeft());
			express.append("(");

			if (StringKit.isNotBlank(param)) {
				// A param that contains a comma or starts with a single quote goes in verbatim,
				// and anything else is wrapped in double quotes. For example, method m with param
				// x gives @net.renratec.easyql.kits.time.DateUtils@m("x"), and a blank param gives
				// empty parentheses.
				if (param.indexOf(",") > -1) {
					express.append(param);
				} else if (param.startsWith("'")) {
					express.append(param);
				} else {
					express.append("\"").append(param).append("\"");
				}
			}

			express.append(")");

			Object obj = qlContext.execute(express.toString());
			qlContext.setArg(left, obj);
		}
	}

	// 执行类型库 TypeKit
	private void executeType(String left, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
		// 拼接表达式字符串
		String typePkg = "@net.renratec.easyql.script.kit.TypeKit@";
		String param = scriptMethodDef.getMethodParam().getValue();

		StringBuilder express = new StringBuilder(typePkg);
		express.append(scriptMethodDef.getLeft());
		express.append("(");
		// The param goes in verbatim with no quoting, unlike on the date path, so it must already
		// be valid expression text.
		express.append(param);
		express.append(")");

		Object obj = qlContext.execute(express.toString());
		qlContext.setArg(left, obj);
	}
}
