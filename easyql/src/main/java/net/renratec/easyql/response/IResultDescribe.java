package net.renratec.easyql.response;

/**
 * 结果描述名称
 *
 */
public interface IResultDescribe {
    /**
     * Shared default error code, held as the string "500" rather than a number.
     */
    String DEFAULT_ERROR_CODE = "500";

    /**
     * 获取结果编码名称
     *
     * @return 返回字符串
     */
    String getResultCodeName();

    /**
     * 获取结果说明名称
     *
     * @return 返回字符串
     */
    String getResultDescriptionName();

    /**
     * 获取结果数据名称
     *
     * @return 返回字符串
     */
    String getResultDataName();

    /**
     * 获取成功或者失败命名
     *
     * @return 返回字符串
     */
    String getResultBooleanName();
}
