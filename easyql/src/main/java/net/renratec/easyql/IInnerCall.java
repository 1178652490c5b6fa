/*
 * Defines calls run against a QlContext, taking SQL text or a method name.
 */
package net.renratec.easyql;

public interface IInnerCall {
    String call(String sql, QlContext qlContext);
    Object execute(String methodName,QlContext qlContext);
}
