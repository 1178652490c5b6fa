/*
 * A recursive tree node: nodes holds children of the same type.
 */
package net.renratec.easyql.springmvc.service.bean;

import java.util.List;

import lombok.Data;

/**
 * 分组及其API的树节点
 */
@Data
public class ApiConfigTree {
    private Integer id;
    private String text;
    private String[] tags;
    private Boolean selectable;
    private String href;
    private List<ApiConfigTree> nodes;
}
