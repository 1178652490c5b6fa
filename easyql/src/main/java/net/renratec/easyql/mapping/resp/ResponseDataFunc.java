/*
 * Builds the tree of ResultArg entries that describes the data section of a response and stores it
 * on the mapper. wrap picks the shape of the node, and wrapResponseArgs turns a map into one
 * ResultArg per key. buildResponseArg handles each string value and recurses back into
 * wrapResponseArgs for JSON text, so nested objects become subResultArgs. After the args are set,
 * wrap parses any '->' function on the mapper's data key into the mapper's function list.
 */
package net.renratec.easyql.mapping.resp;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.IResponseMapper;
import net.renratec.easyql.mapping.bean.ResultArg;

/**
 * 响应数据函数
 */
public class ResponseDataFunc implements IResponseKeyFunc {

    @Override
    public void wrap(ExecutorFactory executorFactory,IResponseMapper responseMapper, Object node) {
        // A list marks the response as an array, and only its first element is read, as the
        // template map for every row.
        if (node instanceof ArrayList) {
            responseMapper.setArray(Boolean.TRUE);
            node = ((List) node).get(0);

            responseMapper.setArgs(wrapResponseArgs(executorFactory,(Map) node));
        }
        // 带函数
        else if (node instanceof String) {
            // A bare string maps the whole data to one arg named 'data' whose variable is that
            // string.
            ResultArg resultArg = new ResultArg().setName(DATA).setVariable(node.toString());
            List<ResultArg> resultArgs = Utils.newList();
            resultArgs.add(resultArg);
            responseMapper.setArgs(resultArgs);
        }
        else {
            responseMapper.setArgs(wrapResponseArgs(executorFactory,(Map) node));
        }

        // 解析函数
        IResponseKeyFunc.functionParser(responseMapper.getFunctions(),executorFactory,responseMapper.getDataKey());
    }

    /**
     * 包装ResultArgs
     *
     * @param executorFactory 方法工厂
     * @param resultMap   Map&lt;String, String>
     * @return List&lt;ResultArgs>
     */
    private List<ResultArg> wrapResponseArgs(ExecutorFactory executorFactory,Map<String, String> resultMap) {
        List<ResultArg> resultArgs = new ArrayList<>(16);
        if (null != resultMap && !resultMap.isEmpty()) {
            for (String key : resultMap.keySet()) {
                Object value = resultMap.get(key);
                ResultArg arg = new ResultArg().setName(key);
                if (value instanceof String) {
                    buildResponseArg(executorFactory,value.toString(), arg);
                }
                else if (value instanceof List) {
                    ArrayList varList = (ArrayList) value;
                    // map对应多个值
                    varList.stream().forEach(e -> {
                        buildResponseArg(executorFactory,JsonKit.toJson(e), arg);
                    });
                    // Set after the loop so it overrides the false that buildResponseArg writes
                    // for object elements.
                    arg.setHasSubArray(true);
                }
                else if (value instanceof Map) {
                    LinkedHashMap map = (LinkedHashMap) value;
                    List<ResultArg> tmpResult = wrapResponseArgs(executorFactory,map);
                    arg.setSubResultArgs(tmpResult);
                }
                resultArgs.add(arg);
            }
            return resultArgs;
        }
        return resultArgs;
    }

    private void buildResponseArg(ExecutorFactory executorFactory,String varStr, ResultArg arg) {
        // json字符串 递归处理 response返回的都是一组数据
        if (StringKit.isJson(varStr)) {
            JsonNode jsonNode = JsonKit.toJsonNode(varStr);
            // For a JSON array only element 0 is kept as the shape, and the arg is flagged as
            // holding a sub-array.
            if (jsonNode.isArray()) {
                varStr = jsonNode.get(0).toString();// 递归执行
                arg.setHasSubArray(Boolean.TRUE);
            }
            else {
                arg.setHasSubArray(Boolean.FALSE);
            }
            Map<String, String> argsMap = JsonKit.toMap(varStr);
            arg.setSubResultArgs(wrapResponseArgs(executorFactory,argsMap));
        }
        else {
            // 普通变量
            arg.setHasSubArray(Boolean.FALSE);

            // 解析变量引用方法
            int index = varStr.indexOf("->");
            String varReal = varStr;
            if (index > -1) {
                varReal = varStr.substring(0, index).trim();
                // 解析函数
                IResponseKeyFunc.functionParser(arg.getFunctions(),executorFactory,varStr);
            }
            // Example: 'user.name -> upper(x)' yields variable 'user.name' and short variable
            // 'name'. With no dot, lastIndexOf gives -1 and the whole string is kept.
            int last = varReal.lastIndexOf(".");
            arg.setShortVariable(varReal.substring(last + 1));
            arg.setVariable(varReal);
            arg.setSubResultArgs(null);
        }
    }

}
