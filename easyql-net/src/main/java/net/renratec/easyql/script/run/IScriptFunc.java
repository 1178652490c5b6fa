package net.renratec.easyql.script.run;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;

/**
 * 脚本函数, e.g. ids.add(x)
 */
public interface IScriptFunc {
    /**
     * @param leftKey         结果的变量名, blank for a call without assignment
     * @param scriptMethodDef 方法定义, its prefix names the variable the call is made on
     * @param qlContext       上下文
     */
    void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext);
}
