/*
 * Contract that each HTTP method command implements to run one mapped request.
 */
package net.renratec.easyql.http;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;

/**
 * HTTP指定的方法执行器
 */
public interface HttpCmd
{
    void execute(HttpCommandMapper mode, QlContext qlContext);
}
