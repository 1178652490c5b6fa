package net.renratec.easyql.mapping;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * 模板中一个顶层节点的解析
 */
public interface QlNode {

    /**
     * 将节点内容写入编译结果
     *
     * @param qlCompileMapper 编译结果
     * @param jsonNode        节点内容
     */
    void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode);
}
