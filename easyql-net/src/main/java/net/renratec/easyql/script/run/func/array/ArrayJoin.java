/*
 * Appends the elements of the array named by the call parameter to the prefix array, changing the
 * prefix array itself when no variable is assigned and working on a deep copy otherwise.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 列表拼接: a.join(b) puts the elements of b after those of a, into the variable assigned, or else into a.
 */
public class ArrayJoin extends AbstractScriptCall implements IScriptFunc {

    public ArrayJoin(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        // The parameter is a variable name, not a literal; if that variable is absent, nothing is
        // appended and the result is just the prefix array or its copy.
        JsonNode other = qlContext.getValue(scriptMethodDef.getMethodParam().getValue());
        // The copy keeps the prefix array as it was when the result goes elsewhere, so joined =
        // ids.join(more) gives [11,12,13,99] without adding 99 to ids.
        ArrayNode result = StringKit.isBlank(leftKey) ? arrayNode : arrayNode.deepCopy();
        if (null != other) {
            result.addAll((ArrayNode) other);
        }
        qlContext.setArg(StringKit.isBlank(leftKey) ? scriptMethodDef.getPrefix() : leftKey, result);
    }
}
