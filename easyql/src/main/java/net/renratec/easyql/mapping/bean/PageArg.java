/*
 * Paging settings in which both page index and page size are either a literal number or the name
 * of a context variable that holds it.
 */
package net.renratec.easyql.mapping.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页参数: a literal value, or the variable that holds it.
 */
@Data
public class PageArg implements Serializable, Cloneable {
    private Integer pageIndex;
    private Integer pageSize;
    private String pageIndexVar;
    private String pageSizeVar;

    @Override
    public PageArg clone() {
        try {
            // A field-by-field copy is enough, because every field is an immutable Integer or
            // String.
            return (PageArg) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
