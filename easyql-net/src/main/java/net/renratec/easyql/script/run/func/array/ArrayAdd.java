/*
 * Adds one element to the JSON array held in the variable named by the method prefix. If an equal
 * element already exists, the first one is replaced instead of appending a duplicate. The element
 * is either an object built from key-value parameters or a single value, given as a literal or
 * read from a context variable. The prefix must name an existing array.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Objects;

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
 * 给原 Json 数组添加对象/元素，如果对象/元素已存在则替换
 */
public class ArrayAdd extends AbstractScriptCall implements IScriptFunc {


    public ArrayAdd(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        // The array is the one named by the prefix. With no target variable the call changes it
        // in place; otherwise a copy of it is changed and stored under leftKey.
        if (StringKit.isBlank(leftKey)) {
            //应用到原数组，直接修改
            leftKey = scriptMethodDef.getPrefix();
        }

        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 未定义");
        }
        if (!jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 是一个非数组的结构，不能执行add操作");
        }

        ArrayNode arrayNode = (ArrayNode) jsonNode;
        // The copy is registered under the target key before it is filled. Even an object call
        // with empty parameters therefore leaves the target holding an unchanged copy, and the
        // adds below act on this same node.
        if (!leftKey.equals(scriptMethodDef.getPrefix())) {
            arrayNode = arrayNode.deepCopy();
            qlContext.setArg(leftKey, arrayNode);
        }

        // 确定需要放入到数组的对象
        if (scriptMethodDef.isObjectParamOfMethod()) {
            //希望放入列表的内容不是简单的值，而是一个对象，格式为 ：{ 'key' : value }
            if (scriptMethodDef.getMethodParams().isEmpty()) {
                return;
            }
            //构建关联对象
            ObjectNode objectNode = JsonKit.newNode();
            ScriptKit.buildObjectNodeByValues(objectNode, scriptMethodDef.getMethodParams(), qlContext);

            // The search compares whole nodes: adding {'a':1} to [{'a':1},{'a':2}] finds index 0
            // and sets it again, so the array keeps two elements, while adding {'a':3} appends a
            // third.
            int realIndex = -1;
            // 判断相同的对象是否已存在数组
            for (int i = 0; i < arrayNode.size(); i++) {
                if (Objects.equals(arrayNode.get(i), objectNode)) {
                    realIndex = i;
                    break;
                }
            }

            if (realIndex != -1) {
                // 更新
                arrayNode.set(realIndex, objectNode);
                return;
            } else {
                // 追加
                arrayNode.add(objectNode);
                return;
            }
        } else {
            //希望放入 List 的对象是一个值，直接获取值进行处理
            JsonNode targetValue = ScriptKit.createJsonNode(scriptMethodDef.getMethodParam());
            // A null from createJsonNode means the parameter is not a literal, so its text is read
            // as a variable name from the context.
            if (null == targetValue) {
                targetValue = qlContext.getValue(scriptMethodDef.getMethodParam().getValue());
            }

            // The same first-match rule as the object branch applies: an element equal to the
            // value is overwritten in place, otherwise the value is appended at the end.
            int realIndex = -1;
            for (int i = 0; i < arrayNode.size(); i++) {
                if (Objects.equals(arrayNode.get(i), targetValue)) {
                    realIndex = i;
                    break;
                }
            }

            if (realIndex != -1) {
                // 更新
                arrayNode.set(realIndex, targetValue);
            } else {
                // 追加
                arrayNode.add(targetValue);
            }
        }
    }

}
