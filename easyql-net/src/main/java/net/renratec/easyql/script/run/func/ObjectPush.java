/*
 * Adds key-value properties to the JSON object held in the variable named by the method prefix. A
 * blank target variable means the prefix variable itself is changed. Any other target receives a
 * deep copy that holds the new properties, and the prefix value stays untouched. Only object-style
 * parameters are accepted.
 */
package net.renratec.easyql.script.run.func;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 给原 Json 对象添加属性（key）
 *
 */
public class ObjectPush extends AbstractScriptCall implements IScriptFunc {


    public ObjectPush(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        if (StringKit.isBlank(leftKey)) {
            //应用到原对象，直接修改
            leftKey = scriptMethodDef.getPrefix();
        }

        // 前缀对象；赋值给其他变量时，修改的是它的副本
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 未定义");
        }

        //map传递的是指针，不用担心数据丢失

        ObjectNode objectNode;
        // A JSON null prefix value starts from a fresh empty object, so pushing onto a null
        // variable yields an object that holds just the new keys.
        if (jsonNode.isNull()) {
            //没有内容
            objectNode = JsonKit.newNode();
        } else {
            // Non-null values are cast to ObjectNode, so the prefix must hold a JSON object.
            objectNode = (ObjectNode) (leftKey.equals(scriptMethodDef.getPrefix()) ? jsonNode : jsonNode.deepCopy());
        }

        if (scriptMethodDef.isObjectParamOfMethod()) {
            // With empty parameters the method returns before storing anything, so a distinct
            // target variable is left unset.
            if (scriptMethodDef.getMethodParams().isEmpty()) {
                //没有参数，不处理
                return;
            }
            ScriptKit.buildObjectNodeByValues(objectNode, scriptMethodDef.getMethodParams(), qlContext);

            //将修改具有新添值的 JsonNode 作为参数重新放入上下文，不用担心值引用问题
            qlContext.setArg(leftKey, objectNode);
        } else {
            throw new CheckException("变量：" + leftKey + " 的push方法，只支持属性操作，即如格式：{'xxx':xxx}, " +
                    " 如果只是添加某个值，可以用数据组来存储（数组名.add(xxx)）");
        }

    }

}
