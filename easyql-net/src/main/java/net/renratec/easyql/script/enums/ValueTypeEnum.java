/*
 * Names the kinds of value a script can hold, each as a type tag with a description; the enum has
 * no lookup method.
 */
package net.renratec.easyql.script.enums;

public enum ValueTypeEnum {
    /**
     * Tag case varies: String through Formula are capitalized, while http, sql, object and list
     * are lower case.
     */
    STRING("String", "字符串"),
    INT("Integer", "整数"),
    Long("Long", "长整型"),
    DECIMAL("BigDecimal", "浮点数"),
    BOOLEAN("Boolean", "boolean类型"),
    FUNC("Func", "方法类型"),
    FORMULA("Formula", "表达式"),
    HTTP("http", "是一个http的字符"),
    SQL("sql", "是一段sql语句"),
    OBJECT("object", "是一个对象"),
    LIST("list", "是一个数组");

    /**
     * 类型
     */
    private String type;
    /**
     * 描述
     */
    private String description;

    ValueTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }


    public String getDescription() {
        return description;
    }
}
