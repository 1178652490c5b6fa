/*
 * Names the built-in data functions registered by ExecutorFactory and defines their two steps:
 * parse reads an expression, and execute turns an input JSON node into a result.
 */
package net.renratec.easyql;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.List;

public interface IFunction extends Serializable,Cloneable {
    String M_GROUPBY="groupBy";
    String M_GROUPAGG="groupAgg";
    String M_DATE_FORMAT="toDate";
    String M_DECIMAL_FORMAT="toDecimal";
    String M_SELECT_ONE="selectOne";
    String M_MONTH_FORMAT="monthFormatFunc";
    void parse(ExecutorFactory executorFactory,List<IFunction> functions,String expression);
    JsonNode execute(JsonNode inputJsonNode);
}
