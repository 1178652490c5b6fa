/*
 * Declares one method that produces the response as a Jackson JsonNode.
 */
package net.renratec.easyql.response;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * 响应返回处理
 *
 */
public interface ResponseBuilder {
    JsonNode builder();
}
