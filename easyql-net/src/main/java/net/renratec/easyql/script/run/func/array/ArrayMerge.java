/*
 * Copies the fields of each object in the parameter-named array into the object at the same index
 * of the prefix array, changing the prefix array itself when no variable is assigned and a deep
 * copy of it otherwise.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 列表组合: a.merge(b) adds the fields of each object of b to the object of a at the same index, into the variable assigned, or else into a.
 */
public class ArrayMerge extends AbstractScriptCall implements IScriptFunc {

    public ArrayMerge(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        JsonNode other = qlContext.getValue(scriptMethodDef.getMethodParam().getValue());
        // With a target variable the deep copy leaves the prefix array's objects untouched, since
        // setAll below writes into the objects held by result.
        ArrayNode result = StringKit.isBlank(leftKey) ? arrayNode : arrayNode.deepCopy();
        // The loop stops at the shorter array and a missing parameter variable skips it; for
        // example, [{a:1},{a:2}] merged with [{b:3}] changes only index 0, giving
        // [{a:1,b:3},{a:2}], and a field already present takes the other array's value.
        for (int i = 0; null != other && i < result.size() && i < other.size(); i++) {
            ((ObjectNode) result.get(i)).setAll((ObjectNode) other.get(i));
        }
        qlContext.setArg(StringKit.isBlank(leftKey) ? scriptMethodDef.getPrefix() : leftKey, result);
    }
}
