/*
 * Removes the element at a given index from the JSON array held in the variable named by the
 * method prefix. A blank target changes that array in place. Otherwise a deep copy is stored under
 * the target and the element is removed from the copy. The index comes from a literal parameter or
 * from a context variable holding an integer node.
 */
package net.renratec.easyql.script.run.func.array;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 移除数组中的一个对象
 */
public class ArrayDel extends AbstractScriptCall implements IScriptFunc {


    public ArrayDel(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }


    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {

        if (StringKit.isBlank(leftKey)) {
            //移除原数组的响应数据
            leftKey = scriptMethodDef.getPrefix();
        }

        // 从前缀数组移除；赋值给其他变量时，移除的是它的副本
        JsonNode jsonNode = qlContext.getValue(scriptMethodDef.getPrefix());
        if (null == jsonNode) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 未定义");
        }
        if (!jsonNode.isArray()) {
            throw new CheckException("变量：" + scriptMethodDef.getPrefix() + " 是一个非数组的结构，不能执行add操作");
        }
        if (!leftKey.equals(scriptMethodDef.getPrefix())) {
            jsonNode = jsonNode.deepCopy();
            qlContext.setArg(leftKey, jsonNode);
        }

        // 依靠参数定位要移除的目标，可以是一个数字，或者是一个变量
        Object _index = scriptMethodDef.getMethodParam().getRealValue();
        // No literal value means the parameter names a variable, and only an IntNode stored there
        // is accepted. Any other node, or a missing variable, ends in a CheckException.
        if (null == _index) {
            _index = qlContext.getValue(scriptMethodDef.getMethodParam().getValue());
            if (_index instanceof IntNode) {
                remove((ArrayNode) jsonNode, ((IntNode) _index).intValue());
            } else {
                throw new CheckException("数组的del操作的参数错误，只支持数字，不支持其他字符：" + String.valueOf(_index));
            }
        } else {
            // A literal must read as numeric text before it is cast to Integer.
            if (StringKit.isNumeric(_index.toString())) {
                // 将索引转换为数字
                remove((ArrayNode) jsonNode, (Integer) _index);
            } else {
                throw new CheckException("数组的del操作的参数错误，只支持数字，不支持其他字符：" + _index.toString());
            }
        }
    }


    /**
     * Valid indexes run from 0 to size minus one: for a three-element array, 2 removes the last
     * element, while 3 or -1 throws.
     */
    private void remove(ArrayNode arrayNode, Integer _index) {
        if (_index < arrayNode.size() && _index >= 0) {
            arrayNode.remove(_index);
        } else {
            throw new CheckException("数组下标越界，要删除的下标：" + _index + " 超过数组的长度：" + arrayNode.size());
        }
    }

}
