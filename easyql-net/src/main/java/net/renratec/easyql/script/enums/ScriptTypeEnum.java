/*
 * Lists the kinds of script statements by keyword, and get maps a keyword back to its kind.
 */
package net.renratec.easyql.script.enums;

import net.renratec.easyql.kits.StringKit;

public enum ScriptTypeEnum {
    IF("if", "IF表达式"),
    FOR("for", "for迭代器"),
    ELSEIF("else if", "else if表达式"),
    ELSE("else", "ELSE条件"),
    ASSERT("assert", "Assert 断言器"),
    RETURN("return", "返回语句"),
    EXIT("exit", "退出并返回状态"),
    VAR("var", "变量定义"),
    SETTING("setting", "方法的配置参数"),
    SQL("sql", "SQL的执行"),
    HTTP("http", "Http的执行"),
    VALUE("value", "值对象"),
    DEFAULT("default", "默认"),
    DATE_KIT("dateKit", "日期工具类"),
    TYPE_KIT("typeKit", "转换工具类"),
    INNER_CALL("innerCall", "内部调用"),
    BREAK("break", "用于跳出循环");
    private String key;
    private String description;

    ScriptTypeEnum(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }


    /**
     * Returns null for blank or unknown keys. Unlike the operator lookup, matching ignores case,
     * so IF, If and if all give IF. The keyword else if needs its single space, so elseif finds
     * nothing.
     */
    public static ScriptTypeEnum get(String key) {
        if (StringKit.isBlank(key)) {
            return null;
        }
        for (ScriptTypeEnum type : ScriptTypeEnum.values()) {
            if (type.getKey().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }
}
