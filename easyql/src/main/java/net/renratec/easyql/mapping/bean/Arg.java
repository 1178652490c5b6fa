package net.renratec.easyql.mapping.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 命令参数: a #{x} or ${x} placeholder, or a named HTTP field or header.
 */
@Data
public class Arg implements Serializable, Cloneable {
    /**
     * 占位符（#{x}、${x}）或字段名
     */
    private String name;
    /**
     * 上下文中的变量名
     */
    private String variable;
    private String express;
    /**
     * 字面值
     */
    private Object value;
    /**
     * true 为 ${}：数字直接替换，文本作为参数绑定
     */
    private Boolean replace = Boolean.FALSE;

    @Override
    public Arg clone() {
        try {
            return (Arg) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
