package net.renratec.easyql.exception;

import net.renratec.easyql.response.IResultDescribe;

/**
 * <p>校验失败, answered to the client with its own code and message</p>
 */
public class CheckException extends EasyQlException {

    private final String code;

    public CheckException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Uses the default error code "500".
     */
    public CheckException(String message) {
        this(IResultDescribe.DEFAULT_ERROR_CODE, message);
    }

    public String getCode() {
        return code;
    }
}
