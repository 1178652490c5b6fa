package net.renratec.easyql.model;

import lombok.Data;
import net.renratec.easyql.enums.ResponseTypeEnum;

/**
 * ql 返回封装
 *
 * @see {@link ResponseTypeEnum   } 类别
 */
@Data
public class QlResponseDTO {
    /**
     * 返回值类别
     */
    private ResponseTypeEnum responseType = ResponseTypeEnum.JSON;
    /**
     * 返回字符串值
     */
    private String data;
    /**
     * 自定义的全路径的类名称
     */
    private String customClass;
}
