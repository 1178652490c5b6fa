/*
 * Contract each operator implements to apply one parsed statement to the shared QlContext.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

/**
 * 语法计算抽象接口
 */
public interface IOperator {
    void explain(VarScriptDef varScriptDef, QlContext qlContext);
}
