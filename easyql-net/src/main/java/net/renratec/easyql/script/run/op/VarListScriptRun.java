/*
 * Binds a list variable: the right-hand text of a VarScriptDef becomes a Jackson JsonNode stored
 * in the QlContext under the left-hand name.
 */
package net.renratec.easyql.script.run.op;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

/**
 * 变量脚本（集合）
 *
 */
public class VarListScriptRun extends AbstractScriptRun {
    public VarListScriptRun(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void explain(ScriptDef scriptDef, QlContext qlContext) {
        // The caller must pass a VarScriptDef, or the cast throws ClassCastException.
        VarScriptDef varScriptDef = (VarScriptDef) scriptDef;
        /*
         * 如果是空集合
         */
        if ("[]".equals(varScriptDef.getRight())) {
            // Only the exact text "[]" takes this shortcut to a fresh empty array; a spaced form
            // such as "[ ]" goes on to JSON parsing.
            qlContext.setArg(varScriptDef.getLeft(), JsonKit.newArrayNode());
            return;
        }
        // Any other right-hand text goes through JsonKit for parsing.
        JsonNode jsonNode = JsonKit.toJsonNode(varScriptDef.getRight());
        qlContext.setArg(varScriptDef.getLeft(), jsonNode);
    }
}
