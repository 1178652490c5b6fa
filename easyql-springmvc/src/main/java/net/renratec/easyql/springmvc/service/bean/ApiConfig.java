/*
 * A stored API configuration row, with groupName beside groupId and the command, header, request
 * and response descriptions held as JSON text.
 */
package net.renratec.easyql.springmvc.service.bean;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * e_api_config 的一行
 */
@Data
public class ApiConfig {
    private Long id;
    private String name;
    private String method;
    private Integer groupId;
    private String groupName;
    private String path;
    private String configJson;
    private String headJson;
    private String reqJson;
    private String resJson;
    private String desc;
    private String status;
    private LocalDateTime createdTime;
    private String configScript;
    private Integer configType;
    private Integer apiType;
}
