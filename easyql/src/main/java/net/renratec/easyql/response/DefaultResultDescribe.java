/*
 * Supplies fixed result field names: code for the result code, message for the description, data
 * for the payload and success for the boolean flag.
 */
package net.renratec.easyql.response;

/**
 * 默认的结果描述名称
 *
 */
public class DefaultResultDescribe implements IResultDescribe {
    @Override
    public String getResultCodeName() {
        return "code";
    }

    @Override
    public String getResultDescriptionName() {
        return "message";
    }

    @Override
    public String getResultDataName() {
        return "data";
    }

    @Override
    public String getResultBooleanName() {
        return "success";
    }
}
