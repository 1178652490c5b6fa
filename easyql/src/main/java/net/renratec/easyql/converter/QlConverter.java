package net.renratec.easyql.converter;

/**
 * 数据转换接口
 */
public interface QlConverter {
    /**
     * 数据转换
     *
     * @param value 输入值
     * @return 转换后的结果
     */
    Object converter(final Object value);
}
