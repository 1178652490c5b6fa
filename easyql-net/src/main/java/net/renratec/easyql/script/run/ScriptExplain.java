/*
 * Interprets a parsed script by walking its statement definitions in order and dispatching each
 * one by keyword to the registered commands, doCheck, the assertion registry, the exit handler or
 * executeForeach. IF and FOR recurse back into executeScript with their nested statement lists,
 * and all levels share one QlContext that holds variables, flags and the end marker. The end
 * marker is checked before each statement at every nesting level, so once it is true the rest of
 * each enclosing block is skipped as control returns.
 */
package net.renratec.easyql.script.run;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;
import java.util.Objects;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.ScriptCommand;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.objs.AssertScriptDef;
import net.renratec.easyql.script.parse.objs.ForeachScriptDef;
import net.renratec.easyql.script.parse.objs.IfScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.asserts.IAssertFunc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解释所有的脚本命令
 *
 */
@SuppressWarnings("all")
public class ScriptExplain extends ScriptEnvironment {
    private static final Logger log = LoggerFactory.getLogger(ScriptExplain.class);

    /**
     * <p>Constructor for ScriptExplain.</p>
     *
     */
    public ScriptExplain(ExecutorFactory executorFactory) {
        super(executorFactory);
    }


    /**
     * 解释所有的代码
     *
     * @param scriptCommand 可执行的脚本命令
     * @param qlContext     上下文
     */
    public void run(ScriptCommand scriptCommand, QlContext qlContext) {
        // 脚本不能为空
        if (scriptCommand.isScriptEmpty()) {
            throw new EasyQlException("ScriptCommand中未包含执行的脚本");
        }

        List<ScriptDef> scriptDefList = scriptCommand.getScriptDefs();
        this.executeScript(scriptDefList, qlContext);
    }


    /**
     * 执行一段代码块呢
     *
     * @param scriptDefList
     * @param qlContext
     */
    private void executeScript(List<ScriptDef> scriptDefList, QlContext qlContext) {
        for (ScriptDef e : scriptDefList) {
            // 如果改标识位为真，则说明需要结束
            if (qlContext.getEnd()) {
                // Checked before each statement, so a statement during which the end marker
                // becomes true still runs to completion and only the statements after it are
                // skipped.
                break;
            }

            switch (e.getKeyword()) {
                case VAR: {
                    ValueTypeEnum valueTypeEnum = ((VarScriptDef) e).getRightType();
                    // The command is chosen by the value type on the right-hand side; for example,
                    // a SQL-typed value maps to a VarCmd and a LIST to VarListCmd.
                    IScriptCmd scriptRunner = this.getCmd(valueTypeEnum.getType());
                    if (null == scriptRunner) {
                        throw new EasyQlException(valueTypeEnum.getType() + " 未找到对应的ScriptRun");
                    }
                    scriptRunner.explain(e, qlContext);
                    break;
                }
                case DEFAULT: {
                    // Default statements look up cmdMap by their operator string, so the op must
                    // equal one of the ValueTypeEnum type keys registered there or this throws.
                    IScriptCmd scriptRun = this.getCmd(e.getOp().getOp());
                    if (null == scriptRun) {
                        throw new EasyQlException(e.getOp().getOp() + " 未找到对应的ScriptRun");
                    }
                    scriptRun.explain(e, qlContext);
                    break;
                }
                case IF: {
                    IfScriptDef ifScriptDef = (IfScriptDef) e;
                    if (StringKit.isBlank(e.getLeft())) {
                        throw new CheckException("IF语句缺失 表达式");
                    }
                    // Both assert-style and plain expressions go through doCheck, and a false
                    // result runs the else block only when one exists.
                    Boolean condition = this.doCheck(e.getLeft(), qlContext);
                    if (condition) {
                        this.executeScript(ifScriptDef.getStatements(), qlContext);
                    } else {
                        if (!ifScriptDef.isElseStatementEmpty()) {
                            this.executeScript(ifScriptDef.getElseStatements(), qlContext);
                        }
                    }
                    break;
                }
                case ASSERT: {
                    AssertScriptDef assertScriptDef = (AssertScriptDef) e;
                    // The assertion method comes from the statement's left side and its input from
                    // the method parameter's raw value; this loop does not use the Boolean result.
                    IAssertFunc iAssertFunc = this.assertFuncMap.get(e.getLeft());
                    if (null == iAssertFunc) {
                        throw new CheckException("方法：" + e.getLeft() + " 未找到实现IAssertFunc的实现");
                    }
                    // 执行
                    iAssertFunc.execute(assertScriptDef.getMethodParam().getValue(), qlContext);
                    break;
                }
                case EXIT: {
                    this.exitCall.explain(e, qlContext);
                    break;
                }
                case FOR: {
                    this.executeForeach(e, qlContext);
                    break;
                }
                case BREAK: {
                    // BREAK only logs here, and control moves on to the next statement in the same
                    // list.
                    log.debug("break on : {}", e);
                    break;
                }
                default:
                    //do nothing
            }
        }
    }

    public static final String FOREACH_BREAK_FLAG = "foreach_break_flag_";

    /**
     * 执行循环
     *
     * @param scriptDef
     * @param qlContext
     */
    private void executeForeach(ScriptDef scriptDef, QlContext qlContext) {
        ForeachScriptDef foreachScriptDef = (ForeachScriptDef) scriptDef;
        if (Objects.isNull(foreachScriptDef)) {
            return;
        }
        List<ScriptDef> statements = foreachScriptDef.getStatements();
        if (Utils.isEmpty(statements)) {
            return;
        }
        //  拿到数组
        ArrayNode arrayNode = qlContext.getValue(scriptDef.getLeft());
        // A missing variable or an empty array ends the loop before any flag is set.
        if (null == arrayNode || arrayNode.isEmpty()) {
            return;
        }

        // 设置break 的标识，只需要开启跳出操作会检测该线程的上下文是否使用了break
        String breakFlag = FOREACH_BREAK_FLAG + System.currentTimeMillis();
        // The flag name is the prefix followed by the current millisecond value; it is stored as
        // false while the loop runs and removed after the last item.
        qlContext.setFlag(breakFlag, false);

        //循环 得到每一个元素，设置一个临时缓存是个元素的名字
        // 循环体中缓存的值要每次循环的时候清理掉
        int len = arrayNode.size();


        // Example: for an array of three elements and an item name of item, the body runs three
        // times, each time with item bound to the next element, and the temp cache is cleared
        // after each pass so values set in one pass do not carry into the next.
        for (int i = 0; i < len; i++) {
            JsonNode item = arrayNode.get(i);

            //将该参数放入上下问中
            qlContext.setArg(foreachScriptDef.getItemName(), item);

            // 循环体中执行
            this.executeScript(statements, qlContext);
            // 清理掉可能污染的环境
            qlContext.clearTempCache();
        }
        // 移除掉break 标
        qlContext.removeFlag(breakFlag);
    }
}
