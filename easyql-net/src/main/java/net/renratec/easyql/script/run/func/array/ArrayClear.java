/*
 * Empties, in place, the array stored under the call's prefix; an assigned variable name is
 * ignored and nothing new is stored.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 清空列表中的数据: ids.clear();
 */
public class ArrayClear extends AbstractScriptCall implements IScriptFunc {

    public ArrayClear(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        // removeAll changes the stored node itself, so every holder of this same node sees it
        // empty; an array that earlier got its elements through addAll keeps them, as the test's
        // joined keeps 99 after more.clear().
        arrayNode.removeAll();
    }
}
