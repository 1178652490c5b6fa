/*
 * Turns the JSON value of a template's response field into a response mapper and stores it on the
 * compile mapper. parse serializes the node to text, then wrapResponse reads it back as a map and
 * hands each entry's value to the key function registered in the inherited map. Every key function
 * fills in the one mapper made by getResponse.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.IResponseMapper;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.bean.DefaultResponse;
import net.renratec.easyql.mapping.resp.IResponseKeyFunc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 构建返回结果处理器
 */
public class ResponseNode extends AbstractQlNode {

    private static final Logger  log           = LoggerFactory.getLogger(ResponseNode.class);


    public ResponseNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        // A response field whose value is missing fails the compile instead of leaving the mapper
        // without a response.
        if (null == jsonNode) {
            throw new NotFoundException("Field Response not found");
        }

        // The node is turned back into text so JsonKit can read it as a key-to-node map.
        qlCompileMapper.setResponseMapper(wrapResponse(jsonNode.toString()));
    }

    /**
     * Subclasses can override this to supply their own response mapper type.
     */
    protected IResponseMapper getResponse() {
        return new DefaultResponse();
    }

    /**
     * 将响应结果列表处理成 对象
     *
     * @param qlResponseDTO 响应定义json
     * @return IResponseMapper
     */
    private IResponseMapper wrapResponse(String qlResponseDTO) {
        IResponseMapper response = getResponse();
        Map<String, JsonNode> responseNode = JsonKit.toMap(qlResponseDTO);
        String dataKey = null;
        for (String key : responseNode.keySet()) {
            if (log.isDebugEnabled()) {
                log.debug("response : {} = {}", key, responseNode.get(key));
            }
            // The lookup name starts as the raw key on each pass and is narrowed only for data
            // keys. For example, "dataList" is looked up as "data", and "dataList" is recorded as
            // the data key.
            dataKey = key;
            // 以data开头的键都按data处理，并记录原始键名
            if (key.startsWith(IResponseKeyFunc.DATA)) {
                dataKey = IResponseKeyFunc.DATA;
                response.setDataKey(key);
            }
            // Unlike top-level keys, this lookup does not lowercase, so a key must match a
            // registered name exactly.
            IResponseKeyFunc func = responseKeyFuncMap.get(dataKey);
            if (func != null) {
                func.wrap(executorFactory, response, responseNode.get(key));
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Response key : {}, no IResponseKeyFunc found.", dataKey);
                }
                // Any unrecognised response key aborts the whole template compile.
                throw new NotFoundException("Response key: " + dataKey + " cannot match an IResponseKeyFunc.");
            }
        }
        return response;
    }
}
