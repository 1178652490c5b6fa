package net.renratec.easyql.executor;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.mapping.ICommandMapper;

/**
 * <p>QL 语句执行器</p>
 */
public interface QlExecutor {

    /**
     * request： 请求参数，包含url中的Path、query等参数变量
     */
    String PREFIX_REQUEST = "request";

    /**
     * header： 请求头中信息
     */
    String PREFIX_HEADER = "header";

    /**
     * cookie： 请求中Cookie信息
     */
    String PREFIX_COOKIE = "cookie";

    /**
     * session： 请求中Session信息
     */
    String PREFIX_SESSION = "session";

    /**
     * body: 请求参数的Body参数
     */
    String PREFIX_BODY = "body";

    /**
     * 执行ql语句
     *
     * @param commandTree 语法树
     * @param context     执行上下文
     */
    void execute(ICommandMapper commandTree, QlContext context);

    /**
     * 注册内核
     *
     * @param executorFactory 执行工厂
     */
    void registry(ExecutorFactory executorFactory);

}
