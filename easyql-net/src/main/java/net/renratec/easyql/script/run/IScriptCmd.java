package net.renratec.easyql.script.run;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 脚本解释和运行
 *
 */
public interface IScriptCmd {
    /**
     * 解析和运行脚本
     *
     * @param scriptDef  脚本定义
     * @param qlContext  运行上下文
     */
    void explain(ScriptDef scriptDef, QlContext qlContext);
}
