/*
 * Carries an API definition sent to the management side: path, method, group and state, the
 * commands as JSON or script, and the header, body and response parameters.
 */
package net.renratec.easyql.springmvc.controller.dtos;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import lombok.Data;

/**
 * API配置的提交内容
 */
@Data
public class ApiConfigDTO {
    /**
     * 为空时新增
     */
    private Long id;
    private String apiName;
    /**
     * 相对路径, 保存时加上 API 的基础路径
     */
    private String apiPath;
    private String method;
    private Integer groupId;
    private String desc;
    /**
     * 1..3 有效（3 已发布）, 4 已删除
     */
    private String status;
    /**
     * 1 公开接口, 2 内部接口
     */
    private Integer apiType;
    /**
     * 1 JSON模板, 2 脚本
     */
    private Integer configType;
    private String commandJson;
    private String configScript;
    /**
     * Stays UTF-8 when the submission leaves it out.
     */
    private String encoding = "UTF-8";
    private String responseType;
    /**
     * body 或者 query
     */
    private String paramType;
    private List<ParamDTO> headerParams;
    private List<ParamDTO> bodyParams;
    private List<ParamDTO> responseParams;
    private JsonNode commandNode;
}
