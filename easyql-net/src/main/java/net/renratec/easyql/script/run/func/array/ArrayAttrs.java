/*
 * Reads the array stored under the call's prefix, takes the field named by the call parameter from
 * each element, and stores the collected values as a new array, so the source array itself is not
 * changed.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import net.renratec.easyql.kits.JsonKit;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 从列表中取出属性的一组值: users.attrs(name) gives the name of each user, into the variable assigned, or else into users.
 */
public class ArrayAttrs extends AbstractScriptCall implements IScriptFunc {

    public ArrayAttrs(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        // A missing variable and a non-array value both fail here, before anything is written to
        // the context.
        if (null == jsonNode || !jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 不是数组");
        }
        ArrayNode arrayNode = (ArrayNode) jsonNode;
        String attr = scriptMethodDef.getMethodParam().getValue();
        ArrayNode result = JsonKit.newArrayNode();
        // Each input element adds exactly one slot, so positions stay aligned; an element that
        // lacks the field or is not an object gives a Java null from get, which Jackson's add
        // stores as a JSON null.
        arrayNode.forEach(e -> result.add(e.get(attr)));
        qlContext.setArg(StringKit.isBlank(leftKey) ? scriptMethodDef.getPrefix() : leftKey, result);
    }
}
