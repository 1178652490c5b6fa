/*
 * Sets the mapper's response type from the node's text through ResponseTypeEnum.get, and leaves
 * the mapper unchanged when the node is null.
 */
package net.renratec.easyql.mapping.resp;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.enums.ResponseTypeEnum;
import net.renratec.easyql.mapping.IResponseMapper;

public class ResponseTypeFunc implements IResponseKeyFunc {

    @Override
    public void wrap(ExecutorFactory executorFactory,IResponseMapper responseMapper, Object node) {
        if (null != node) {
            responseMapper.setResponseType(ResponseTypeEnum.get(node.toString()));
        }
    }
}
