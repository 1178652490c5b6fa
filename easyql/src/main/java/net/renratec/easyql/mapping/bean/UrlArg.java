package net.renratec.easyql.mapping.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * URL中的参数: source "{id}" is replaced by the value of variable "id".
 */
@Data
public class UrlArg implements Serializable {
    private String variable;
    private String source;
}
