package net.renratec.easyql.script.run;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * Script explain
 */
public interface IScriptExplain {
    /**
     * Explain a script definition
     * 
     * @param scriptDef
     *            Script setting
     * @param context
     *            QL context
     */
    public void explain(ScriptDef scriptDef, QlContext context);
}
