/*
 * Changes the length of the array stored under the prefix in place, cutting elements from the end
 * or padding with JSON nulls until it matches the requested size; an assigned variable name is
 * ignored.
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
 * 重置数组的大小: arr.resetSize(n) drops the elements from index n, or adds nulls up to n.
 */
public class ArrayResetSize extends AbstractScriptCall implements IScriptFunc {

    public ArrayResetSize(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        Object size = scriptMethodDef.getMethodParam().getRealValue();
        // Without a literal size, the parameter names a context variable whose JSON value is read
        // with asInt.
        if (null == size) {
            size = ((JsonNode) qlContext.getValue(scriptMethodDef.getMethodParam().getValue())).asInt();
        }
        // Trimming removes from the end, so the first n elements keep their order; for example
        // [1,2,3] with size 2 becomes [1,2].
        while (arrayNode.size() > (Integer) size) {
            arrayNode.remove(arrayNode.size() - 1);
        }
        // Growing appends JSON nulls, so [1] with size 3 becomes [1,null,null]; for any size at
        // most one of the two loops does work.
        while (arrayNode.size() < (Integer) size) {
            arrayNode.addNull();
        }
    }
}
