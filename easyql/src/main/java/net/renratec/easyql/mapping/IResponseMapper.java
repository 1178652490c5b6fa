package net.renratec.easyql.mapping;

import java.io.Serializable;
import java.util.List;

import net.renratec.easyql.IFunction;
import net.renratec.easyql.enums.ResponseTypeEnum;
import net.renratec.easyql.mapping.bean.ResultArg;

/**
 * API response definition: type, result args, array flag, data key and post-processing functions.
 */
public interface IResponseMapper extends Serializable {

    /**
     * 获取返回类型
     *
     * @return 返回类型
     */
    ResponseTypeEnum getResponseType();

    void setResponseType(ResponseTypeEnum responseType);

    /**
     * 返回自定义类
     *
     * @return 自定义类
     */
    String getCustomerClass();

    void setCustomerClass(String customerClass);

    /**
     * 返回结果参数
     *
     * @return 结果参数
     */
    List<ResultArg> getResultArgs();

    /**
     * In AbstractResponseMapper this appends to the existing args rather than replacing them.
     */
    void setArgs(List<ResultArg> args);

    void addArg(ResultArg arg);

    /**
     * 是否为数组
     *
     * @return isArray
     */
    Boolean isArray();

    /**
     * Boolean, so null is accepted and isArray may then return null.
     */
    void setArray(Boolean array);

    /**
     * 设置key
     *
     * @param dataKey dataKey
     */
    void setDataKey(String dataKey);

    /**
     * 获取key
     *
     * @return dataKey
     */
    String getDataKey();

    /**
     * 获取结果处理器
     *
     * @return 处理
     */
    List<IFunction> getFunctions();


    /**
     * 深度拷贝
     *
     * @return ResponseMapper
     */
    IResponseMapper deepCopy();

}
