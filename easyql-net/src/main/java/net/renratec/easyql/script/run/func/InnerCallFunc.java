package net.renratec.easyql.script.run.func;

import java.util.Map;

import net.renratec.easyql.IInnerCall;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.HttpCommandBuilder;
import net.renratec.easyql.script.run.IScriptFunc;
import net.renratec.easyql.script.run.ScriptEnvironment;

/**
 * 内部调用: innerCall.execute(uri) gives the data of the API at uri, innerCall.call(uri) its
 * whole JSON answer. The API runs in its own context, which starts with a copy of the caller's
 * variables.
 */
public class InnerCallFunc extends AbstractScriptCall implements IScriptFunc {

    public InnerCallFunc(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(String leftKey, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        IInnerCall innerCall = scriptEnvironment.getExecutorFactory().getTypeSupport().getType(IInnerCall.class);
        String uri = HttpCommandBuilder.getString(HttpCommandBuilder.URL,
                Map.of(HttpCommandBuilder.URL, scriptMethodDef.getMethodParam()), qlContext);
        QlContext innerContext = new QlContext();
        innerContext.setArgs(JsonKit.toTree(qlContext.getArgs()));
        if ("call".equals(scriptMethodDef.getLeft())) {
            qlContext.setArg(leftKey, JsonKit.toJsonNode(innerCall.call(uri, innerContext)));
        } else {
            qlContext.setArg(leftKey, innerCall.execute(uri, innerContext));
        }
    }
}
