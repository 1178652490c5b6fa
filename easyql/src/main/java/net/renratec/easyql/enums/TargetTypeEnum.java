package net.renratec.easyql.enums;

/**
 * 命令的目标类型. The code is the key of the command's executor in ExecutorFactory; templates
 * write the constant name, e.g. "targetType": "SQL".
 */
public enum TargetTypeEnum {
    SQL("sql"),
    HTTP("http"),
    RPC("rpc"),
    SCRIPT("script");

    private final String code;

    TargetTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
