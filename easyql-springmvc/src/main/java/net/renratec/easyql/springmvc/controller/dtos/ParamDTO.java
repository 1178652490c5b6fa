package net.renratec.easyql.springmvc.controller.dtos;

import lombok.Data;

/**
 * 接口参数的说明
 */
@Data
public class ParamDTO {
    /**
     * 参数名
     */
    private String var;
    /**
     * 说明
     */
    private String name;
    /**
     * string, integer, long, bigdecimal, object, array
     */
    private String type;
    private Boolean required;
    private String format;
    /**
     * 1 为第一级
     */
    private Integer level;
    /**
     * 上级参数的 var
     */
    private String parent;
}
