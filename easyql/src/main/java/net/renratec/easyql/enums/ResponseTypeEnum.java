package net.renratec.easyql.enums;

/**
 * 返回结果类型
 */
public enum ResponseTypeEnum {
    JSON("json", "application/json"),
    XML("xml", "application/xml");

    private final String code;
    private final String contentType;

    ResponseTypeEnum(String code, String contentType) {
        this.code = code;
        this.contentType = contentType;
    }

    public String getCode() {
        return code;
    }

    /**
     * Without charset; the dispatcher sets the template's encoding separately.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Matches the code ignoring case; anything else is JSON.
     */
    public static ResponseTypeEnum get(String code) {
        for (ResponseTypeEnum type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return JSON;
    }
}
