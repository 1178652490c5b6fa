/*
 * Acts as the shared registry for the query engine: executors keyed by target type, function
 * classes keyed by name, and condition aliases that map a short @name to a StringKit static method
 * in OGNL's @class@method form. The dispatcher fetches one executor per command mapper, while
 * getFunction builds a new function object on each call, so function instances are never reused.
 * The mapping factory's type support is stored here for executors to read.
 */
package net.renratec.easyql;

import java.util.Map;

import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.fun.DateFormatFunc;
import net.renratec.easyql.fun.DecimalFormatFunc;
import net.renratec.easyql.fun.GroupAggFunc;
import net.renratec.easyql.fun.GroupByFunc;
import net.renratec.easyql.fun.MonthFormatFunc;
import net.renratec.easyql.fun.SelectOne;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.support.TypeSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutorFactory {
    private final static Logger log = LoggerFactory.getLogger(ExecutorFactory.class);
    private Map<String,QlExecutor> cache = Utils.newMap();
    private Map<String,Class> functionMap=Utils.newMap();
    private Map<String,String> conditionMap =Utils.newMap();
    private TypeSupport typeSupport;
    /**
     * Six conditions and six functions are preloaded; later calls to setFunction or
     * setConditionMethod with the same key replace them.
     */
    public ExecutorFactory(){
        // 方法绑定
        conditionMap.put("@isEmpty","@net.renratec.easyql.kits.StringKit@isEmpty");
        conditionMap.put("@isNotEmpty","@net.renratec.easyql.kits.StringKit@isNotEmpty");
        conditionMap.put("@isBlank","@net.renratec.easyql.kits.StringKit@isBlank");
        conditionMap.put("@isNotBlank","@net.renratec.easyql.kits.StringKit@isNotBlank");
        conditionMap.put("@isNull","@net.renratec.easyql.kits.StringKit@isNull");
        conditionMap.put("@objectIsEmpty","@net.renratec.easyql.kits.StringKit@objectIsEmpty");

        // 默认提供的函数
        functionMap.put(IFunction.M_GROUPBY, GroupByFunc.class);
        functionMap.put(IFunction.M_DATE_FORMAT, DateFormatFunc.class);
        functionMap.put(IFunction.M_DECIMAL_FORMAT, DecimalFormatFunc.class);
        functionMap.put(IFunction.M_SELECT_ONE, SelectOne.class);
        functionMap.put(IFunction.M_GROUPAGG,GroupAggFunc.class);
        functionMap.put(IFunction.M_MONTH_FORMAT,MonthFormatFunc.class);
    }
    public void put(String key,QlExecutor qlExecutor){
        cache.put(key,qlExecutor);
    }

    /**
     * Returns null for a target type that was never registered.
     */
    public QlExecutor get(String key){
        return cache.get(key);
    }

    public void clear(){
        cache.clear();
    }

    /**
     * Each call uses the class's no-arg constructor; instantiation errors are logged and yield
     * null, while an unknown key throws NullPointerException before reaching either catch.
     */
    public IFunction getFunction(String key){
        try {
            return (IFunction) functionMap.get(key).newInstance();
        } catch (InstantiationException e) {
            log.error("{} 实例化函数出错",key,e);
        } catch (IllegalAccessException e) {
            log.error("{} 实例化函数出错",key,e);
        }
        return null;
    }

    /**
     * The class is not checked here; one that does not implement IFunction fails only when
     * getFunction casts it.
     */
    public void setFunction(String key,Class function){
        functionMap.put(key,function);
    }

    public void setConditionMethod(String key,String classFullName){
        conditionMap.put(key,classFullName);
    }
    public String getConditionMethod(String key){
        return conditionMap.get(key);
    }

    public TypeSupport getTypeSupport() {
        return typeSupport;
    }

    public void setTypeSupport(TypeSupport typeSupport) {
        this.typeSupport = typeSupport;
    }
}
