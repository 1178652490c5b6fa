package net.renratec.easyql.script.parse.objs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

import lombok.Data;
import net.renratec.easyql.kits.Utils;

/**
 * << 执行方法的表达式 >>
 * <p>
 * 例如： 表达式.toString() 例如：sayHello("world");
 */
@Data
public class ScriptMethodDef extends ScriptDef {
    /**
     * 方法的前缀，如果有的话
     */
    private String prefix;

    /**
     * 方法的参数
     *
     * @see net.renratec.easyql.script.enums.ValueTypeEnum
     */
    private ValueDef methodParam;

    /**
     * 方法的参数列表，考虑到有多个参数存在
     * <p>
     * {param1，param2}
     * </p>
     */
    private Map<String, ValueDef> methodParams = Utils.newMap();

    /**
     * 这个是否是为某个对象的参数
     */
    private boolean objectParamOfMethod = false;

    /**
     * 放置值
     *
     * @param key
     *         key
     * @param value
     *         值
     */
    @JsonIgnore
    public void putParam(final String key, final ValueDef value) {
        // An existing key is replaced, so a repeated parameter name keeps only its last value.
        this.methodParams.put(key, value);
    }

    /**
     * 获取参数
     * <p>{@link net.renratec.easyql.script.parse.objs.ValueDef#getRealValue()}</p>
     *
     * @param key
     *         key
     * @param <T>
     *         结果类型
     * @return 对象的值
     */
    @JsonIgnore
    @SuppressWarnings("unchecked")
    public <T> T getParamValue(final String key) {
        // A missing key gives null.
        ValueDef vd = this.methodParams.get(key);
        if (null == vd) {
            return null;
        } else {
            // The cast is unchecked, so asking for the wrong T fails with ClassCastException where
            // the caller assigns the result.
            return (T) vd.getRealValue();
        }
    }
}
