/*
 * Carries out a plain = assignment. A literal right value is stored as is; otherwise a right side
 * containing both [ and ] is run through QlContext.execute and its result is stored. Any other
 * right side is read as a variable name, and its value is stored under the left name.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.ScriptEnvironment;

public class EqualOp extends AbstractScriptCall implements IOperator {
    public EqualOp(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(VarScriptDef varScriptDef, QlContext qlContext) {
        if (null != varScriptDef.getRightRealValue()) {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRightRealValue());
        } else if (varScriptDef.getRight().indexOf("[") > -1 && varScriptDef.getRight().indexOf("]") > -1) {
            Object value = qlContext.execute(varScriptDef.getRight());
            qlContext.setArg(varScriptDef.getLeft(), value);
        } else {
            Object value = qlContext.getValue(varScriptDef.getRight());
            qlContext.setArg(varScriptDef.getLeft(), value);
        }
    }
}
