/*
 * One API to call: its id, path, method, headers and a request body template.
 */
package net.renratec.easyql.springmvc.controller.dtos;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import lombok.Data;

/**
 * 调用一个API的模板
 */
@Data
public class CallDTO {
    private Long id;
    private String path;
    private String method;
    private List<ParamDTO> headers;
    /**
     * 请求体, 每个参数为其类型的默认值
     */
    private ObjectNode bodyParam;
}
