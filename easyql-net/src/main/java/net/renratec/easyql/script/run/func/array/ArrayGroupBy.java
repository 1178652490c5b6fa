/*
 * Groups the array stored under the prefix by the field named in the call parameter, handing the
 * parameter text and the array to a fresh GroupByFunc, and stores the grouped array under the
 * assigned variable or back under the prefix.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import net.renratec.easyql.fun.GroupByFunc;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 列表按属性分组: users.groupBy(dept) gives [{"dept": key, "data": [users without dept]}], into the variable assigned, or else into users.
 */
public class ArrayGroupBy extends AbstractScriptCall implements IScriptFunc {

    public ArrayGroupBy(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        // A new GroupByFunc is built for each call and given the raw parameter text before it sees
        // the array; in the test, grouping orders by user_id yields the keys "7" and "8", each
        // with its rows minus user_id.
        GroupByFunc groupByFunc = new GroupByFunc();
        groupByFunc.parse(scriptMethodDef.getMethodParam().getValue());
        qlContext.setArg(StringKit.isBlank(leftKey) ? scriptMethodDef.getPrefix() : leftKey, groupByFunc.execute(arrayNode));
    }
}
