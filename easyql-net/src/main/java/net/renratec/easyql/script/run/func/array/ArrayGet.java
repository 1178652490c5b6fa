/*
 * Reads one element of the JSON array named by the method prefix and stores it in the target
 * variable. After checking that the prefix names an existing array, it rebuilds a call expression
 * from the method text and the index. It then lets the context evaluate that expression and stores
 * whatever comes back.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取 Json 数组中指定下标的元素，并将结果赋值给变量
 */
public class ArrayGet extends AbstractScriptCall implements IScriptFunc {

    private static final Logger log = LoggerFactory.getLogger(ArrayGet.class);

    public ArrayGet(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {

        // Without a target the call only logs and returns, so the array is never read or even
        // checked.
        if (StringKit.isBlank(leftKey)) {
            //如果没有将获取的数据放入具体的变量，提示并跳过返回
            if (log.isInfoEnabled()) {
                log.info("{} 的get操作，没有赋值给某个变量，不执行返回", scriptMethodDef.getPrefix());
            }
            return;
        }

        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 未定义");
        }
        if (!jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 是一个非数组的结构，不能执行get操作");
        }

        // A literal index is used as its value. Otherwise the raw parameter text, such as a
        // variable name, is written into the expression and resolved when it runs.
        Object index = scriptMethodDef.getMethodParam().getRealValue();
        if (null == index) {
            index = scriptMethodDef.getMethodParam().getValue();
        }
        StringBuilder express = new StringBuilder(scriptMethodDef.getLeft());
        express.append("(")
                .append(index)
                .append(")");

        // 执行表达式并将值封装都上下文对象
        Object value = qlContext.execute(express.toString());
        qlContext.setArg(leftKey, value);
    }

}
