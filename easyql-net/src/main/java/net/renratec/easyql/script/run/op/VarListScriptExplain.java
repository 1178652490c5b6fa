/*
 * Stores a script variable's value in the query context as JSON: an exact "[]" becomes a new empty
 * array, a right side containing "{" is parsed, and anything else changes nothing.
 */
package net.renratec.easyql.script.run.op;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

/**
 * Variable for list explain
 */
public class VarListScriptExplain extends AbstractScriptExplain {
    /**
     * Create a instance<br>
     * 创建一个实例
     * 
     * @param executorFactory
     *            Executor factory
     */
    public VarListScriptExplain(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext context) {
        // The definition must be a VarScriptDef, or the cast throws.
        VarScriptDef varScriptDef = (VarScriptDef) scriptDef;

        if ("[]".equals(varScriptDef.getRight())) {
            context.setArg(varScriptDef.getLeft(), JsonKit.newArrayNode());
        } else if (varScriptDef.getRight().indexOf("{") > -1) {
            JsonNode jsonNode = JsonKit.toJsonNode(varScriptDef.getRight());
            context.setArg(varScriptDef.getLeft(), jsonNode);
        }
    }

}
