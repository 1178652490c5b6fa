/*
 * The response mapping used by default, whose deepCopy builds a new instance field by field.
 */
package net.renratec.easyql.mapping.bean;

import java.util.stream.Collectors;

import net.renratec.easyql.mapping.AbstractResponseMapper;
import net.renratec.easyql.mapping.IResponseMapper;

/**
 * 默认的返回结果定义
 */
public class DefaultResponse extends AbstractResponseMapper {

    @Override
    public IResponseMapper deepCopy() {
        DefaultResponse obj = new DefaultResponse();
        obj.setResponseType(getResponseType());
        obj.setCustomerClass(getCustomerClass());
        obj.setArray(getArray());
        obj.setDataKey(getDataKey());
        // Each ResultArg is copied through its own deepCopy, so changing a copy's result args
        // leaves the source's alone.
        obj.setResultArgs(getResultArgs().stream().map(ResultArg::deepCopy).collect(Collectors.toList()));
        // The same function objects are added to the copy's own list, so the two lists are
        // separate but share their elements.
        obj.getFunctions().addAll(getFunctions());
        return obj;
    }
}
