/*
 * Argument holder for instructions: add appends positional values to a list, putParam stores named
 * values in a separate map, and getParamValue reads named values back.
 */
package net.renratec.easyql.script.parse.cmds;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

import lombok.Data;
import net.renratec.easyql.kits.Utils;

@Data
@SuppressWarnings("unused")
/**
 * 变量
 */
public class Variables
{
    private List<Value> variables   = Utils.newList();
    private Map<String, Value> variableMap = Utils.newMap();

    @JsonIgnore
    public void add(Value value)
    {
        this.variables.add(value);
    }

    @JsonIgnore
    public void putParam(String key, Value value)
    {
        // A repeated key overwrites the earlier value.
        this.variableMap.put(key, value);
    }

    @JsonIgnore
    public <T> T getParamValue(String key)
    {
        Value value = this.variableMap.get(key);
        if (null == value) {
            return null;
        }

        // Unchecked cast, so a wrong T only fails as ClassCastException where the caller assigns
        // the result; an absent key returns null instead.
        return (T) value.asValue();
    }
}
