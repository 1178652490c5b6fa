/*
 * Built only through the static factories. ok sets the success code, the message "success" and the
 * data. error sets false with a code and message and leaves data null.
 */
package net.renratec.easyql.springmvc.controller.dtos;

import lombok.Data;
import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.response.IResultDescribe;

/**
 * 管理接口的返回结果, with the same fields as the APIs' answers.
 */
@Data
public class EasyQlResult {
    private Boolean success;
    private String code;
    private String message;
    private Object data;

    public static EasyQlResult ok() {
        return ok(null);
    }

    public static EasyQlResult ok(Object data) {
        EasyQlResult result = new EasyQlResult();
        result.success = Boolean.TRUE;
        result.code = EasyQlConst.DEFAULT_API_RESULT_SUCCESS_CODE;
        result.message = "success";
        result.data = data;
        return result;
    }

    public static EasyQlResult error(String message) {
        // Without a code, the default error code from IResultDescribe is used.
        return error(IResultDescribe.DEFAULT_ERROR_CODE, message);
    }

    public static EasyQlResult error(String code, String message) {
        EasyQlResult result = new EasyQlResult();
        result.success = Boolean.FALSE;
        result.code = code;
        result.message = message;
        return result;
    }
}
