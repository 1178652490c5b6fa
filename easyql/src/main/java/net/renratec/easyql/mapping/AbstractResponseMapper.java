/*
 * Holds one response definition: its type, an ordered list of result arguments, a custom class
 * name, an array flag, a data key and an ordered chain of functions. Every getter hands out the
 * stored object itself, so list getters expose the live lists and callers that change them change
 * the mapper. Result arguments can be appended with addArg and setArgs or swapped out with
 * setResultArgs. equals, hashCode and toString all read the same six fields through their getters,
 * and canEqual lets subclasses limit equality to their own type.
 */
package net.renratec.easyql.mapping;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.renratec.easyql.IFunction;
import net.renratec.easyql.enums.ResponseTypeEnum;
import net.renratec.easyql.mapping.bean.ResultArg;

/**
 * Base response definition. The type defaults to JSON and array to false, and the function chain
 * is left out of JSON.
 */
public abstract class AbstractResponseMapper implements IResponseMapper {

    /**
     * 返回类型
     */
    private ResponseTypeEnum responseType = ResponseTypeEnum.JSON;
    /**
     * 结果参数定义
     */
    private List<ResultArg> resultArgs = new ArrayList<>(16);
    /**
     * 自定义返回类
     */
    private String customerClass;

    /**
     * Boxed, so setArray may store null; equals and hashCode handle that case.
     */
    private Boolean array = Boolean.FALSE;

    /**
     * 定义返回JSONKEY
     */
    private String dataKey;

    /**
     * 返回处理链， 请注意输出数据类型与下一个输入数据类型是否匹配
     */
    @JsonIgnore
    private List<IFunction> functionList = new LinkedList<>();

    /**
     * Returns the boxed field, so after setArray(null) this yields null, and a caller that unboxes
     * it to boolean gets a NullPointerException.
     */
    @Override
    public Boolean isArray() {
        return array;
    }

    @Override
    public void addArg(ResultArg args) {
        // Appends to the current list, keeping order and duplicates; if setResultArgs stored null
        // first, this throws NullPointerException.
        resultArgs.add(args);
    }

    @Override
    public void setArgs(List<ResultArg> args) {
        // Adds to the existing entries rather than replacing them, so two calls with [a] and [b]
        // leave [a, b]; a null argument makes addAll throw NullPointerException.
        resultArgs.addAll(args);
    }

    @Override
    @JsonIgnore
    public List<IFunction> getFunctions() {
        // Returns the same live list as getFunctionList, so adding to it extends the chain that
        // equals and hashCode see.
        return functionList;
    }

    @Override
    public ResponseTypeEnum getResponseType() {
        return responseType;
    }

    @Override
    public List<ResultArg> getResultArgs() {
        // The live list, not a copy; changes made through it also change hashCode.
        return resultArgs;
    }

    @Override
    public String getCustomerClass() {
        return customerClass;
    }

    /**
     * Same field as isArray().
     */
    public Boolean getArray() {
        return array;
    }

    @Override
    public String getDataKey() {
        return dataKey;
    }

    /**
     * This is the getter that equals, hashCode and toString read for the chain.
     */
    public List<IFunction> getFunctionList() {
        return functionList;
    }

    @Override
    public void setResponseType(final ResponseTypeEnum responseType) {
        this.responseType = responseType;
    }

    /**
     * Replaces the list outright, unlike setArgs, which appends.
     */
    public void setResultArgs(final List<ResultArg> resultArgs) {
        // Stores the caller's list itself, so later addArg or setArgs calls write into that list.
        this.resultArgs = resultArgs;
    }

    @Override
    public void setCustomerClass(final String customerClass) {
        this.customerClass = customerClass;
    }

    @Override
    public void setArray(final Boolean array) {
        // Accepts null.
        this.array = array;
    }

    @Override
    public void setDataKey(final String dataKey) {
        this.dataKey = dataKey;
    }

    @JsonIgnore
    public void setFunctionList(final List<IFunction> functionList) {
        // Accepts null, after which getFunctions also returns null and equals treats the field as
        // null.
        this.functionList = functionList;
    }

    /**
     * Compares array, responseType, resultArgs, customerClass, dataKey and functionList, each one
     * null-safe. Any new field must be added here and in hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut that skips the field checks.
        if (o == this) {
            return true;
        } else if (!(o instanceof AbstractResponseMapper)) {
            return false;
        } else {
            AbstractResponseMapper other = (AbstractResponseMapper) o;
            // Asking the other object keeps equals symmetric when a subclass narrows canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Fields are checked in a fixed order, and the first mismatch returns false at
                // once.
                Object thisArray = this.getArray();
                Object otherArray = other.getArray();
                if (thisArray == null) {
                    if (otherArray != null) {
                        return false;
                    }
                } else if (!thisArray.equals(otherArray)) {
                    return false;
                }

                Object thisResponseType = this.getResponseType();
                Object otherResponseType = other.getResponseType();
                if (thisResponseType == null) {
                    if (otherResponseType != null) {
                        return false;
                    }
                } else if (!thisResponseType.equals(otherResponseType)) {
                    return false;
                }

                // List equality is positional, so the same arguments in a different order make two
                // mappers unequal.
                Object thisResultArgs = this.getResultArgs();
                Object otherResultArgs = other.getResultArgs();
                if (thisResultArgs == null) {
                    if (otherResultArgs != null) {
                        return false;
                    }
                } else if (!thisResultArgs.equals(otherResultArgs)) {
                    return false;
                }

                Object thisCustomerClass = this.getCustomerClass();
                Object otherCustomerClass = other.getCustomerClass();
                if (thisCustomerClass == null) {
                    if (otherCustomerClass != null) {
                        return false;
                    }
                } else if (!thisCustomerClass.equals(otherCustomerClass)) {
                    return false;
                }

                Object thisDataKey = this.getDataKey();
                Object otherDataKey = other.getDataKey();
                if (thisDataKey == null) {
                    if (otherDataKey != null) {
                        return false;
                    }
                } else if (!thisDataKey.equals(otherDataKey)) {
                    return false;
                }

                // The chain is compared as a list too, so the same functions in another order are
                // not equal.
                Object thisFunctionList = this.getFunctionList();
                Object otherFunctionList = other.getFunctionList();
                if (thisFunctionList == null) {
                    if (otherFunctionList != null) {
                        return false;
                    }
                } else if (!thisFunctionList.equals(otherFunctionList)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add fields override this so they only accept their own type.
     */
    protected boolean canEqual(final Object other) {
        // The base version accepts any AbstractResponseMapper, so two different subclasses that do
        // not override it can be equal.
        return other instanceof AbstractResponseMapper;
    }

    /**
     * Uses the same fields as equals. Each step multiplies by 59, and a null field adds 43; with
     * array null, the first step gives 1*59+43 = 102.
     */
    @Override
    public int hashCode() {
        // The int arithmetic can overflow and wrap around; that is harmless for a hash value.
        int PRIME = 59;
        int result = 1;
        Object array = this.getArray();
        result = result * PRIME + (array == null ? 43 : array.hashCode());
        Object responseType = this.getResponseType();
        result = result * PRIME + (responseType == null ? 43 : responseType.hashCode());
        Object resultArgs = this.getResultArgs();
        result = result * PRIME + (resultArgs == null ? 43 : resultArgs.hashCode());
        Object customerClass = this.getCustomerClass();
        result = result * PRIME + (customerClass == null ? 43 : customerClass.hashCode());
        Object dataKey = this.getDataKey();
        result = result * PRIME + (dataKey == null ? 43 : dataKey.hashCode());
        Object functionList = this.getFunctionList();
        result = result * PRIME + (functionList == null ? 43 : functionList.hashCode());
        return result;
    }

    /**
     * Lists the same fields that equals compares.
     */
    @Override
    public String toString() {
        // The class name is fixed text, so a subclass that does not override this still prints
        // AbstractResponseMapper.
        return "AbstractResponseMapper(responseType=" + this.getResponseType() + ", resultArgs=" + this.getResultArgs() + ", customerClass=" + this.getCustomerClass() + ", array=" + this.getArray() + ", dataKey=" + this.getDataKey() + ", functionList=" + this.getFunctionList() + ")";
    }
}
