/*
 * The raw binding of one entry in a template's commands array. SQL fields (appends, groupBys,
 * orderBys, page, sqlType, datasourceKey) and HTTP fields (httpMethod, contentType, headers) sit
 * side by side, and each applies only to its target type.
 */
package net.renratec.easyql.model;

import java.util.List;
import java.util.Map;

import lombok.Data;
import net.renratec.easyql.enums.HttpMethodEnum;
import net.renratec.easyql.enums.SQlTypeEnum;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.mapping.bean.CheckDef;

/**
 * 模板中 commands 的一个命令
 */
@Data
public class QlCommandDTO {
    /**
     * 结果在上下文中的变量名
     */
    private String name;
    private TargetTypeEnum targetType;
    /**
     * SQL语句或者URL
     */
    private String target;
    private HttpMethodEnum httpMethod;
    private String contentType;
    /**
     * Bound from the template key "asserts"; each entry is a CheckDef with check, code and
     * message.
     */
    private List<CheckDef> asserts;
    private Integer cacheExpired;
    /**
     * Args, headers and appends stay untyped JSON maps here, one map per entry.
     */
    private List<Map<String, Object>> args;
    private List<Map<String, Object>> headers;
    /**
     * 条件拼接 [{"条件": "SQL片段"}]
     */
    private List<Map<String, Object>> appends;
    private SQlTypeEnum sqlType;
    private Map<String, Object> groupBys;
    private Map<String, Object> orderBys;
    private Map<String, Object> page;
    private String datasourceKey;
}
