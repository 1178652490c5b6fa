/*
 * Builds a Jackson JSON result from the response mapper's tree of ResultArg entries, reading
 * values from the QlContext. builder seeds a stack of ObjectNodeBuilder objects, and loopBuilder
 * walks the tree depth-first. It pushes a builder for each nested object or array, then pops it
 * into its parent once its children are done, so each call leaves the stack at the size it found.
 * Leaf values pass through format, which applies per-argument functions, decimal formatting and
 * long-to-text conversion. The finished node may be unwrapped to its data field before the
 * response-level functions run.
 */
package net.renratec.easyql.response.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import net.renratec.easyql.IFunction;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.fun.DecimalFormatFunc;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.ObjectNodeBuilder;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.IResponseMapper;
import net.renratec.easyql.mapping.bean.ResultArg;
import net.renratec.easyql.response.AbstractResponseBuilder;
import net.renratec.easyql.response.ResponseBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonResponseBuilder extends AbstractResponseBuilder implements ResponseBuilder {
    private static final Logger log = LoggerFactory.getLogger(JsonResponseBuilder.class);

    public JsonResponseBuilder(QlContext qlContext, IResponseMapper response) {
        super(qlContext, response);
    }

    @Override
    public JsonNode builder() {
        final List<ResultArg> resultArgs = response.getResultArgs();
        // With no result arguments there is nothing to build, and the caller gets null rather than
        // an empty node.
        if (Utils.isEmpty(resultArgs)) {
            return null;
        }
        Stack<ObjectNodeBuilder> stack = new Stack<>();
        // An array response starts from an array builder whose template holds one slot per
        // top-level argument, so new elements get every field.
        if (response.isArray()) {
            ObjectNodeBuilder argNode = new ObjectNodeBuilder(true);
            argNode.setObjectTemplate(makeTemplate(resultArgs, qlContext));
            stack.push(argNode);
        } else {
            stack.push(new ObjectNodeBuilder());
        }
        resultArgs.stream().forEach(arg -> loopBuilder(stack, arg, qlContext));
        // Only the seed builder is left on the stack here, because every loopBuilder call pops
        // what it pushes.
        ObjectNodeBuilder top = stack.pop();
        JsonNode resultNode = top.getDefault();
        if (top.isArray()) {
            resultNode = top.getAll();
        }
        // If the built object has a data field, only that subtree is returned; for example
        // {"code":..,"data":{"a":1}} yields {"a":1}.
        JsonNode dataNode = resultNode.get("data");
        if (dataNode != null) {
            resultNode = dataNode;
        }
        return callFunc(response.getFunctions(), resultNode);
    }

    /**
     * 递归构建返回值
     *
     * @param root      参数堆栈
     * @param arg       参数结构
     * @param qlContext 执行上下文
     */
    protected void loopBuilder(Stack<ObjectNodeBuilder> root, ResultArg arg, QlContext qlContext) {
        ObjectNodeBuilder argNode = null;
        // A child array needs its own array builder and template; its children fill elements, and
        // the finished array is attached under arg's name.
        if (arg.isHasSubArray()) {
            if (log.isDebugEnabled()) {
                log.debug("属性：{} 对应一个数组[属性：值]", arg.getName());
            }
            argNode = new ObjectNodeBuilder(true);
            argNode.setObjectTemplate(makeTemplate(arg.getSubResultArgs(), qlContext));
            root.push(argNode);
            //递归子元素进行构建
            arg.getSubResultArgs().stream().forEach(e -> loopBuilder(root, e, qlContext));
            //取出重新处理后的元素放入父元素中
            ObjectNodeBuilder topNode = root.pop();
            ObjectNodeBuilder preNode = root.pop();
            appendToParentNode(preNode, topNode, arg.getName());
            root.push(preNode);
        } else if (Utils.isNotEmpty(arg.getSubResultArgs())) {
            //如果有子元素，生成一个ObjectNode,由子元素进行赋值
            argNode = new ObjectNodeBuilder();
            root.push(argNode);
            arg.getSubResultArgs().stream().forEach(e -> loopBuilder(root, e, qlContext));
            //表示结束取出赋值
            ObjectNodeBuilder topNode = root.pop();
            ObjectNodeBuilder preNode = root.pop();
            appendToParentNode(preNode, topNode, arg.getName());
            root.push(preNode);
        } else {
            //无子元素，直接赋值
            ObjectNodeBuilder peekNode = root.pop();
            if (!peekNode.isArray()) {
                //属性 值直接进行赋值和名称获取
                if (arg.getVariableOrValue()) {
                    //如果是变量，进行获取变量值
                    JsonNode obj = qlContext.getValue(arg.getVariable());
                    if (log.isDebugEnabled()) {
                        log.debug("属性值，{} = {}", arg.getName(), obj);
                    }
                    peekNode.put(arg.getName(), format(arg, obj, false));
                    root.push(peekNode);
                    return;
                } else {
                    peekNode.put(arg.getName(), arg.getValue());
                    root.push(peekNode);
                    return;
                }
            } else {
                // Inside an array builder the variable may hold one node or a List, and its values
                // are spread across elements by index.
                Object tmpObject = qlContext.getValue(arg.getVariable());
                if (log.isDebugEnabled()) {
                    log.debug("{} 的结果 {}", arg.getVariable(), tmpObject);
                }
                arrayNodeSet(peekNode, arg, tmpObject);
            }
            root.push(peekNode);
        }
    }

    /**
     * 将子元素集合追加至父级元素中
     *
     * @param parentNode 父元素
     * @param curNode    当前元素
     * @param fieldName  当前元素名称
     */
    private void appendToParentNode(ObjectNodeBuilder parentNode, ObjectNodeBuilder curNode, String fieldName) {
        // For an array parent the child is attached only when the parent holds exactly one
        // element, at index 0; with zero or several elements nothing is attached.
        if (parentNode.isArray()) {
            if (parentNode.getAll().size() == 1) {
                if (curNode.isArray()) {
                    ObjectNode objectNode = parentNode.getNode(0);
                    objectNode.set(fieldName, curNode.getAll());
                } else {
                    ObjectNode objectNode = parentNode.getNode(0);
                    objectNode.set(fieldName, curNode.getDefault());
                }
            }
        } else {
            if (curNode.isArray()) {
                parentNode.put(fieldName, curNode.getAll());
            } else {
                parentNode.put(fieldName, curNode.getDefault());
            }
        }
    }

    /**
     * 处理对应数组数据
     *
     * @param node      数组
     * @param arg       数组内容
     * @param tmpObject 变量列表
     */
    private void arrayNodeSet(ObjectNodeBuilder node, ResultArg arg, Object tmpObject) {
        // A null value leaves the array unchanged.
        if (Objects.nonNull(tmpObject)) {
            List<JsonNode> jsonNodes = Utils.newList();
            // A List contributes one value per element; a single node counts as a one-element
            // list.
            if (tmpObject instanceof List) {
                jsonNodes.addAll((List) tmpObject);
            } else {
                jsonNodes.add((JsonNode) tmpObject);
            }
            int len = jsonNodes.size();
            // Element i is reused if present, or else created from a deep copy of the template so
            // that elements share no state. For example, three values on an empty builder create
            // three template copies, each with this field set.
            for (int i = 0; i < len; i++) {
                ObjectNode valueNode = node.getNode(i);
                if (null == valueNode) {
                    valueNode = node.getObjectTemplate().deepCopy();
                }
                JsonKit.setValueToNode(valueNode, arg.getName(), format(arg, jsonNodes.get(i), false));
                node.put(Integer.valueOf(i), valueNode);
            }
        }
    }

    /**
     * 生成数组的模板
     *
     * @param args      属性集合
     * @param qlContext 上下文
     * @return 返回ObjectNode
     */
    private ObjectNode makeTemplate(List<ResultArg> args, QlContext qlContext) {
        // Arguments whose variable resolves to a single node get that value in every element.
        // List-valued or variable-less arguments get null slots that arrayNodeSet fills per
        // element.
        ObjectNode template = JsonKit.newNode();
        args.forEach(e -> {
            if (StringKit.isNotBlank(e.getVariable())) {
                Object tmpObject = qlContext.getValue(e.getVariable());
                if (!(tmpObject instanceof List)) {
                    JsonKit.setValueToJsonNode(template, e.getName(), (JsonNode) tmpObject);
                } else {
                    template.putNull(e.getName());
                }
            } else {
                template.putNull(e.getName());
            }
        });
        return template;
    }

    private JsonNode callFunc(List<IFunction> functions, JsonNode resultNode) {
        // A null or empty list returns the input unchanged.
        if (null == functions || functions.size() == 0) {
            return resultNode;
        }
        JsonNode result = resultNode;
        int len = functions.size();
        // Functions run in list order, each one taking the previous output.
        for (int i = 0; i < len; i++) {
            IFunction function = functions.get(i);
            if (log.isDebugEnabled()) {
                log.debug("开始执行方法调用，参数：{}", result);
            }
            result = function.execute(result);
            if (log.isDebugEnabled()) {
                log.debug("执行方法调的结果：{}", result);
            }
        }
        return result;
    }

    /**
     * @param arg         属性说明
     * @param value       值
     * @param ignoreFunc  是否忽略方法调用
     * @return 格式化后的值
     */
    protected JsonNode format(ResultArg arg, JsonNode value, Boolean ignoreFunc) {
        // Null passes through, so missing context values are stored as null.
        if (null == value) {
            return value;
        }
        // A non-array value with functions goes straight to them when functions are enabled,
        // skipping the number handling below.
        if (Utils.isNotEmpty(arg.getFunctions()) && !value.isArray() && !ignoreFunc) {
            //非数组直接执行方法调用
            return callFunc(arg.getFunctions(), value);
        }
        if (value.isFloat() || value.isDouble() || value.isBigDecimal() || value.isFloatingPointNumber()) {
            List<IFunction> stacks = arg.getFunctions();
            if (stacks.isEmpty()) {
                List<IFunction> temp = Utils.newList();
                temp.add(new DecimalFormatFunc());
                return callFunc(temp, value);
            }
            if (!ignoreFunc) {
                return callFunc(stacks, value);
            } else {
                return value;
            }
        } else if (value.isLong()) {
            return new TextNode(value.toString());
        } else if (value.isArray()) {
            ArrayNode arrayNode = (ArrayNode) value;
            ArrayNode resultArrayNode = JsonKit.newArrayNode();
            arrayNode.forEach(e -> {
                if (e.isContainerNode()) {
                    ObjectNode objectNode = JsonKit.newNode();
                    Iterator<String> fieldNames = e.fieldNames();
                    while (fieldNames.hasNext()) {
                        String field = fieldNames.next();
                        //子属性不进行方法调用
                        JsonKit.setValueToJsonNode(objectNode, field, format(arg, e.get(field), true));
                    }
                    resultArrayNode.add(objectNode);
                } else {
                    resultArrayNode.add(format(arg, e, false));
                }
            });
            if (Utils.isNotEmpty(arg.getFunctions())) {
                return callFunc(arg.getFunctions(), resultArrayNode);
            }
            return resultArrayNode;
        } else if (value.isObject()) {
            ObjectNode objectNode = JsonKit.newNode();
            Iterator<String> fieldNames = value.fieldNames();
            while (fieldNames.hasNext()) {
                String field = fieldNames.next();
                //子属性不进行方法调用
                JsonKit.setValueToJsonNode(objectNode, field, format(arg, value.get(field), true));
            }
            if (Utils.isNotEmpty(arg.getFunctions())) {
                return callFunc(arg.getFunctions(), objectNode);
            }
            return objectNode;
        } else {
            return value;
        }
    }
}
