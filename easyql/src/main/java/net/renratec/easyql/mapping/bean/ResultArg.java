/*
 * Holds one named entry of a result mapping: a variable or a literal value, an optional format,
 * attached IFunction objects and optional nested entries. deepCopy builds an independent copy of
 * the tree, recursing through the nested entries, so changes to a copy's children do not reach the
 * original.
 */
package net.renratec.easyql.mapping.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;
import net.renratec.easyql.IFunction;
import net.renratec.easyql.kits.Utils;

@Data
@Accessors(chain = true)
public class ResultArg implements Serializable {
    private String           name;
    private String           variable;
    private String           shortVariable;
    private Boolean          variableOrValue=Boolean.TRUE;
    private Object           value;
    private String           format;
    private Boolean          hasSubArray    =Boolean.FALSE;
    private List<ResultArg> subResultArgs;
    @JsonIgnore
    private List<IFunction>  functions      =new LinkedList<>();

    /**
     * Lombok's getter for this Boolean field is named getHasSubArray, so this adds an is-style
     * accessor that returns the same field.
     */
    public Boolean isHasSubArray() {
        return hasSubArray;
    }


    /**
     * Scalar fields are assigned across. The copy starts with its own empty functions list and a
     * null subResultArgs, and each list is filled only when the source list has entries.
     */
    public ResultArg deepCopy(){
        ResultArg obj = new ResultArg();
        obj.setName(this.name);
        obj.setShortVariable(this.shortVariable);
        obj.setHasSubArray(this.hasSubArray);
        obj.setVariable(this.variable);
        obj.setFormat(this.format);
        obj.setVariableOrValue(this.variableOrValue);
        obj.setValue(this.value);
        // The new list holds the same IFunction instances as the source, so the functions
        // themselves are shared rather than cloned.
        if(Utils.isNotEmpty(this.functions)){
            List<IFunction>  tempList = new LinkedList<>();
            this.functions.forEach(e->tempList.add(e));
            obj.setFunctions(tempList);
        }
        if(Utils.isNotEmpty(this.getSubResultArgs())){
            List<ResultArg> subs = Utils.newList();
            // Each child is copied by calling deepCopy on it, so nesting of any depth is copied
            // level by level.
            this.subResultArgs.forEach(e->subs.add(e.deepCopy()));
            obj.setSubResultArgs(subs);
        }
        return obj;
    }
}
