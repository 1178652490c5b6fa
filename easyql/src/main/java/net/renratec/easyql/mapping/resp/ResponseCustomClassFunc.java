/*
 * Copies the node's text into the mapper's custom class setting with toString, and does nothing
 * when the node is null.
 */
package net.renratec.easyql.mapping.resp;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.mapping.IResponseMapper;

public class ResponseCustomClassFunc implements IResponseKeyFunc {

    @Override
    public void wrap(ExecutorFactory executorFactory,IResponseMapper responseMapper, Object node) {
        if (null != node) {
            responseMapper.setCustomerClass(node.toString());
        }
    }
}
