/*
 * Holds the query context and the response mapping that response builders share; subclasses read
 * these protected fields while building output, and the constructor stores both as given.
 */
package net.renratec.easyql.response;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.mapping.IResponseMapper;

/**
 * 抽象响应类处理
 *
 */
public abstract class AbstractResponseBuilder {

    /**
     * ql配置上下文
     */
    protected QlContext qlContext;
    /**
     * 结果配置
     */
    protected IResponseMapper response;

    public AbstractResponseBuilder(QlContext qlContext, IResponseMapper response) {
        this.qlContext = qlContext;
        this.response = response;
    }
}
