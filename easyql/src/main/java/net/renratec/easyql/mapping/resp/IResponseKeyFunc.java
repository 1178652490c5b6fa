/*
 * Defines one handler per response-definition key: each implementation's wrap reads one node and
 * writes the result into the response mapper. The constants are the key strings, and
 * functionParser is the shared helper that turns a trailing '->' function call into IFunction
 * entries.
 */
package net.renratec.easyql.mapping.resp;

import java.util.List;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.IFunction;
import net.renratec.easyql.mapping.IResponseMapper;

public interface IResponseKeyFunc {

    public final static String RESPONSE_TYPE = "responseType";

    public final static String CUSTOM_CLASS = "customerClass";

    public final static String DATA = "data";

    /**
     * 结果包装
     *
     * @param executorFactory 方法工厂
     * @param builder         值建造器
     * @param node            JsonNode对象
     */
    public void wrap(ExecutorFactory executorFactory,IResponseMapper builder, Object node);


    /**
     * Example: 'a.b -> fmt(x, (y))' gives name 'fmt' and args 'x, (y)', because the args run from
     * the first '(' to the last ')'. A string without '->' adds nothing to the list.
     */
    public static void functionParser(List<IFunction> functions,ExecutorFactory executorFactory,String functionStr){
        int index = functionStr.indexOf("->");
        if (index > -1){
            int argStartIndex = functionStr.indexOf("(");
            int argEndIndex = functionStr.lastIndexOf(")");

            String functionName = functionStr.substring(index + "->".length(), argStartIndex).trim();
            String functionArgs = functionStr.substring(argStartIndex + 1, argEndIndex);
            IFunction function = executorFactory.getFunction(functionName);
            function.parse(executorFactory,functions, functionArgs);
        }
    }
}
