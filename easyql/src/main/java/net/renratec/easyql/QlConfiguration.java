/*
 * Holds query-layer settings, with accessors generated by Lombok, and turns the configured success
 * code into the value placed in every success response.
 */
package net.renratec.easyql;

import lombok.Data;
import net.renratec.easyql.kits.StringKit;

/**
 * 系统QL相关配置信息
 */
@Data
public class QlConfiguration {
    // 系统环境 默认是：1
    private Integer appEnv=1;
    // 自定义返回数据定义，如果有需要配空，或者为空则采用默认配置
    private String customResultDescribe;
    /**
     * API 成功码值匹配的code值
     */
    private String apiSuccessCode;

    /**
     * API 成功和返回的数据类型：默认是字符串格式
     */
    private String apiSuccessCodeType;


    /**
     * Blank settings are filled with the defaults and stored back, so the first call fixes them.
     * Type "int" yields an Integer, so "000" becomes 0, and a non-numeric code throws
     * NumberFormatException; any other type yields the string.
     */
    public Object getApiSuccessCode(){
        if(StringKit.isBlank(apiSuccessCode)){
            this.apiSuccessCode =EasyQlConst.DEFAULT_API_RESULT_SUCCESS_CODE;
        }
        if(StringKit.isBlank(apiSuccessCodeType)){
            this.apiSuccessCodeType = EasyQlConst.DEFAULT_API_RESULT_SUCCESS_CODE_TYPE;
        }
        if("string".equalsIgnoreCase(this.apiSuccessCodeType)){
            return String.valueOf(apiSuccessCode);
        }
        if("int".equalsIgnoreCase(this.apiSuccessCodeType)){
            return Integer.valueOf(apiSuccessCode);
        }
        return String.valueOf(apiSuccessCode);
    }

}
