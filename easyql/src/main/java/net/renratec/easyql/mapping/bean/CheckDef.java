package net.renratec.easyql.mapping.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 校验定义: a check whose expression gives true fails with this code and message.
 */
@Data
public class CheckDef implements Serializable, Cloneable {
    /**
     * 模板中的校验, 如：@isBlank({id})
     */
    private String check;
    private String code;
    private String message;
    /**
     * 可执行的OGNL表达式
     */
    private String targetCheckExpress;
    private Boolean isFuncOfCheck = Boolean.FALSE;

    public CheckDef copy() {
        try {
            return (CheckDef) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
