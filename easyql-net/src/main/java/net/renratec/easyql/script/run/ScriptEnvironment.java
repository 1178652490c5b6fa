/*
 * Holds the registries that script execution looks up by string key: value commands, built-in
 * functions, operators and assertion functions. The constructor fills all of them once, and each
 * registered command and function receives this environment. Subclasses use the protected maps and
 * the exit handler directly, while other code goes through the getters, which return null for an
 * unregistered key so the caller can raise its own error. doCheck evaluates a condition string,
 * either by sending a single assertion to the registry or by handing an expression to the
 * QlContext, and returns the Boolean that decides a branch.
 */
package net.renratec.easyql.script.run;

import java.util.Map;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.run.asserts.AssertVo;
import net.renratec.easyql.script.run.asserts.IAssertFunc;
import net.renratec.easyql.script.run.asserts.IsBlankFunc;
import net.renratec.easyql.script.run.asserts.IsEmptyFunc;
import net.renratec.easyql.script.run.asserts.IsEqualsFunc;
import net.renratec.easyql.script.run.asserts.IsNotBlankFunc;
import net.renratec.easyql.script.run.asserts.IsNotEmptyFunc;
import net.renratec.easyql.script.run.asserts.IsNotNullFunc;
import net.renratec.easyql.script.run.asserts.IsNullFunc;
import net.renratec.easyql.script.run.asserts.ObjectIsEmptyFunc;
import net.renratec.easyql.script.run.cmd.FormulaCmd;
import net.renratec.easyql.script.run.cmd.FuncCmd;
import net.renratec.easyql.script.run.cmd.VarCmd;
import net.renratec.easyql.script.run.cmd.VarListCmd;
import net.renratec.easyql.script.run.cmd.VarObjectCmd;
import net.renratec.easyql.script.run.func.ObjectPush;
import net.renratec.easyql.script.run.func.array.ArrayAdd;
import net.renratec.easyql.script.run.func.array.ArrayAttrs;
import net.renratec.easyql.script.run.func.array.ArrayClear;
import net.renratec.easyql.script.run.func.array.ArrayDel;
import net.renratec.easyql.script.run.func.array.ArrayGet;
import net.renratec.easyql.script.run.func.array.ArrayGroupBy;
import net.renratec.easyql.script.run.func.array.ArrayIsEmpty;
import net.renratec.easyql.script.run.func.array.ArrayJoin;
import net.renratec.easyql.script.run.func.array.ArrayMerge;
import net.renratec.easyql.script.run.func.array.ArrayResetSize;
import net.renratec.easyql.script.run.func.array.ArraySize;
import net.renratec.easyql.script.run.func.date.AfterNow;
import net.renratec.easyql.script.run.func.date.DateToLocalDate;
import net.renratec.easyql.script.run.func.date.DateToLocalDateTime;
import net.renratec.easyql.script.run.func.date.DayOfMonth;
import net.renratec.easyql.script.run.func.date.DayOfWeek;
import net.renratec.easyql.script.run.func.date.DayOfYear;
import net.renratec.easyql.script.run.func.date.LastDayOfMonth;
import net.renratec.easyql.script.run.func.date.LastDayOfYear;
import net.renratec.easyql.script.run.func.date.LastestDay;
import net.renratec.easyql.script.run.func.date.LocalDateToDate;
import net.renratec.easyql.script.run.func.date.MonthOf;
import net.renratec.easyql.script.run.func.date.SeasonOf;
import net.renratec.easyql.script.run.func.date.WeekOfYear;
import net.renratec.easyql.script.run.func.date.YearOf;
import net.renratec.easyql.script.run.op.AddEqualOp;
import net.renratec.easyql.script.run.op.EqualOp;
import net.renratec.easyql.script.run.op.IOperator;

/**
 * <p>ScriptEnvironment class.</p>
 *
 */
@SuppressWarnings("all")
public class ScriptEnvironment {
    /**
     * 语句指令运行的集合
     */
    protected Map<String, IScriptCmd> cmdMap = Utils.newMap();
    /**
     * 函数运行集合
     */
    protected Map<String, IScriptFunc> funcMap = Utils.newMap();
    /**
     * 运算符号运行集合
     */
    protected Map<String, IOperator> operatorMap = Utils.newMap();
    /**
     * 断言函数集合 key为方法，value为实现类
     */
    protected Map<String, IAssertFunc> assertFuncMap = Utils.newMap();


    /**
     * Only handed back by getExecutorFactory; nothing else in this class reads it.
     */
    private ExecutorFactory executorFactory;

    /**
     * Handler for exit statements, built in the constructor with this environment and left
     * protected so the ScriptExplain subclass can call it.
     */
    protected ExitCall exitCall;

    /**
     * 创建本地执行器
     */
    public ScriptEnvironment(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
        // Created before any registry is filled, so its constructor receives an environment whose
        // maps exist but are still empty.
        this.exitCall = new ExitCall(this);

        // 初始化赋值命令
        this.cmdMap.put(ValueTypeEnum.LIST.getType(), new VarListCmd(this));
        // STRING, INT, Long, BOOLEAN, DECIMAL, HTTP and SQL each get their own VarCmd instance. Keys are
        // the ValueTypeEnum type strings; two types sharing a string would make the later put
        // replace the earlier one.
        this.cmdMap.put(ValueTypeEnum.STRING.getType(), new VarCmd(this));
        this.cmdMap.put(ValueTypeEnum.INT.getType(), new VarCmd(this));
        this.cmdMap.put(ValueTypeEnum.Long.getType(), new VarCmd(this));
        this.cmdMap.put(ValueTypeEnum.BOOLEAN.getType(), new VarCmd(this));
        this.cmdMap.put(ValueTypeEnum.DECIMAL.getType(), new VarCmd(this));
        //初始化HTTP执行
        this.cmdMap.put(ValueTypeEnum.HTTP.getType(), new VarCmd(this));
        // 初始化SQL 执行
        this.cmdMap.put(ValueTypeEnum.SQL.getType(), new VarCmd(this));
        // 对象new出来是一个json节点对象
        this.cmdMap.put(ValueTypeEnum.OBJECT.getType(), new VarObjectCmd(this));
        // 函数调用处理
        this.cmdMap.put(ValueTypeEnum.FUNC.getType(), new FuncCmd(this));
        // 运算表达式处理
        this.cmdMap.put(ValueTypeEnum.FORMULA.getType(), new FormulaCmd(this));


        // 数组相关操作
        this.funcMap.put(OpTypeEnum.ARRAY_ADD.getOp(), new ArrayAdd(this));
        // Function keys are OpTypeEnum op strings, so a script call resolves through getFunc by
        // its op name, and each function instance gets this environment as its constructor
        // argument.
        this.funcMap.put(OpTypeEnum.ARRAY_SIZE.getOp(), new ArraySize(this));
        this.funcMap.put(OpTypeEnum.ARRAY_IS_EMPTY.getOp(), new ArrayIsEmpty(this));
        this.funcMap.put(OpTypeEnum.ARRAY_DEL.getOp(), new ArrayDel(this));
        this.funcMap.put(OpTypeEnum.ARRAY_GET.getOp(), new ArrayGet(this));
        this.funcMap.put(OpTypeEnum.ARRAY_CLEAR.getOp(), new ArrayClear(this));
        this.funcMap.put(OpTypeEnum.ARRAY_JOIN.getOp(), new ArrayJoin(this));
        this.funcMap.put(OpTypeEnum.ARRAY_MERGE.getOp(), new ArrayMerge(this));
        this.funcMap.put(OpTypeEnum.ARRAY_ATTRS.getOp(), new ArrayAttrs(this));
        this.funcMap.put(OpTypeEnum.ARRAY_GROUP_BY.getOp(), new ArrayGroupBy(this));
        this.funcMap.put(OpTypeEnum.ARRAY_RESET_SIZE.getOp(), new ArrayResetSize(this));
        // 对象操作
        this.funcMap.put(OpTypeEnum.OBJECT_PUSH.getOp(), new ObjectPush(this));

        // 内置时间操作
        this.funcMap.put(OpTypeEnum.DATE_DAY_OF_MONTH.getOp(), new DayOfMonth(this));
        // Date functions share funcMap with the array and object functions, so every op string
        // must be distinct across all groups or a later put overwrites an earlier entry.
        this.funcMap.put(OpTypeEnum.DATE_DAY_OF_WEEK.getOp(), new DayOfWeek(this));
        this.funcMap.put(OpTypeEnum.DATE_YEAR.getOp(), new YearOf(this));
        this.funcMap.put(OpTypeEnum.DATE_MONTH.getOp(), new MonthOf(this));
        this.funcMap.put(OpTypeEnum.DATE_DAY_OF_YEAR.getOp(), new DayOfYear(this));
        this.funcMap.put(OpTypeEnum.DATE_SEASON.getOp(), new SeasonOf(this));
        this.funcMap.put(OpTypeEnum.DATE_WEEK_OF_YEAR.getOp(), new WeekOfYear(this));
        this.funcMap.put(OpTypeEnum.DATE_AFTER_NOW.getOp(), new AfterNow(this));
        this.funcMap.put(OpTypeEnum.DATE_LAST_DAY_OF_MONTH.getOp(), new LastDayOfMonth(this));
        this.funcMap.put(OpTypeEnum.DATE_LAST_DAY_OF_YEAR.getOp(), new LastDayOfYear(this));
        this.funcMap.put(OpTypeEnum.DATE_LASTEST_DAY.getOp(), new LastestDay(this));

        // 类型转换方法
        this.funcMap.put(OpTypeEnum.DATE_TO_LOCALDATE.getOp(), new DateToLocalDate(this));
        this.funcMap.put(OpTypeEnum.DATE_TO_LOCALDATETIME.getOp(), new DateToLocalDateTime(this));
        this.funcMap.put(OpTypeEnum.DATE_LOCALDATE_TO_DATE.getOp(), new LocalDateToDate(this));


        // 操作符执行
        // 赋值方法
        this.operatorMap.put(OpTypeEnum.EQUAL.getOp(), new EqualOp(this));
        //  += 的逻辑
        this.operatorMap.put(OpTypeEnum.ADD_E.getOp(), new AddEqualOp(this));

        // 断言实现类初始化
        this.assertFuncMap.put("isEmpty", new IsEmptyFunc());
        // Assertion keys are plain method names, not enum values, so a script must use exactly one
        // of these eight names, for example isNotBlank; any other name makes the lookup return
        // null and a CheckException follows.
        this.assertFuncMap.put("isNotEmpty", new IsNotEmptyFunc());
        this.assertFuncMap.put("isBlank", new IsBlankFunc());
        this.assertFuncMap.put("isNotBlank", new IsNotBlankFunc());
        this.assertFuncMap.put("objectIsEmpty", new ObjectIsEmptyFunc());

        this.assertFuncMap.put("equals", new IsEqualsFunc());
        this.assertFuncMap.put("isNull", new IsNullFunc());
        this.assertFuncMap.put("isNotNull", new IsNotNullFunc());

    }

    /**
     * <p>getExecutorFactory.</p>
     *
     * @return a {@link net.renratec.easyql.ExecutorFactory} object
     */
    public ExecutorFactory getExecutorFactory() {
        return this.executorFactory;
    }


    /**
     * <p>getCmd.</p>
     *
     * @param key a {@link java.lang.String} object
     * @return a {@link net.renratec.easyql.script.run.IScriptCmd} object
     */
    public IScriptCmd getCmd(String key) {
        // Keys are ValueTypeEnum type strings; a key with no registered command yields null, which
        // ScriptExplain turns into an EasyQlException.
        return this.cmdMap.get(key);
    }

    /**
     * <p>getFunc.</p>
     *
     * @param key a {@link java.lang.String} object
     * @return a {@link net.renratec.easyql.script.run.IScriptFunc} object
     */
    public IScriptFunc getFunc(String key) {
        // Looked up by OpTypeEnum op string; a name not registered in the constructor returns null
        // and leaves the error to the caller.
        return this.funcMap.get(key);
    }

    /**
     * <p>getOperator.</p>
     *
     * @param key a {@link java.lang.String} object
     * @return a {@link net.renratec.easyql.script.run.op.IOperator} object
     */
    public IOperator getOperator(String key) {
        // Only two operators are registered, plain assignment and +=, so any other op string
        // returns null.
        return this.operatorMap.get(key);
    }


    /**
     * 执行
     *
     * @param inputArg  待检验的字符串可能是表达式，可能是assert、s函数
     * @param qlContext 上下文
     * @return Boolean 断言结果
     */
    public Boolean doCheck(String inputArg, QlContext qlContext) {
        // Starts as false, but every branch below either overwrites it or throws, so this default
        // is never returned as it is.
        Boolean condition = Boolean.FALSE;
        // 只有是assert开头的表达式才能是assert 的assert断言函数
        if (inputArg.startsWith(ScriptTypeEnum.ASSERT.getKey())) {
            // 如果包含了AND 或者OR 则说明是一个条件断言的表达式
            if (inputArg.indexOf("&&") > -1 || inputArg.indexOf("||") > -1) {
                // 将 assert. 替换为 StringKit 的静态调用后按表达式执行
                String express = inputArg.replace("assert.", "@net.renratec.easyql.kits.StringKit@");
                // Example: assert.isEmpty(a) && assert.isNotNull(b) becomes
                // @net.renratec.easyql.kits.StringKit@isEmpty(a) &&
                // @net.renratec.easyql.kits.StringKit@isNotNull(b). Each assertion then runs as a
                // StringKit static call inside one expression, and the registered assertion
                // functions are not used.
                condition = qlContext.execute(express);
            } else {
                // A single assertion with no && or || is split into its method name and input, and
                // the method must be one of the assertFuncMap keys.
                AssertVo assertVo = ScriptKit.parseAssertFunc(inputArg);
                // A null parse result is reported as an assertion with no argument.
                if (assertVo == null) {
                    throw new CheckException("Assert方法:" + inputArg + " 未传入参数");
                }

                IAssertFunc assertFunc = this.assertFuncMap.get(assertVo.getMethod());
                // An unknown method name, such as a misspelt isNul, fails here instead of
                // evaluating to false.
                if (null == assertFunc) {
                    throw new CheckException("Assert的方法：" + assertVo.getMethod() + " 未实现，请联系开发人员");
                }

                // 执行断言
                condition = assertFunc.execute(assertVo.getInput(), qlContext);
            }
        } else {
            // 其他的断言认为是纯表达式
            condition = qlContext.execute(inputArg);
        }
        return condition;
    }
}
