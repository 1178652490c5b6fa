package net.renratec.easyql.script.parse.resp;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.bean.DefaultResponse;
import net.renratec.easyql.mapping.bean.ResultArg;
import net.renratec.easyql.mapping.resp.IResponseKeyFunc;
import net.renratec.easyql.script.parse.objs.ReturnScriptDef;
import net.renratec.easyql.script.parse.objs.ValueDef;

/**
 * 由 return 语句构建返回结果的定义. Every script gets one, an empty one when it has no return.
 */
public class ScriptResponseBuilder {

    private final ExecutorFactory executorFactory;

    public ScriptResponseBuilder(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
    }

    /**
     * Each returned variable gives a field of that name; each field of a returned object gives a
     * field read from its value: a variable path, optionally with "-> function(args)", or a
     * quoted literal.
     */
    public void builder(QLCompileMapper qlCompileMapper, ReturnScriptDef returnScriptDef) {
        DefaultResponse response = new DefaultResponse();
        if (null != returnScriptDef) {
            response.setArray(returnScriptDef.getArray());
            if (Utils.isNotEmpty(returnScriptDef.getReturnFields().getAll())) {
                returnScriptDef.getReturnFields().getAll().forEach(e -> response.addArg(new ResultArg().setName(e).setVariable(e)));
            }
            if (Utils.isNotEmpty(returnScriptDef.getMethodParams())) {
                returnScriptDef.getMethodParams().forEach((name, valueDef) -> response.addArg(toArg(name, valueDef)));
            }
        }
        qlCompileMapper.setResponseMapper(response);
    }

    private ResultArg toArg(String name, ValueDef valueDef) {
        ResultArg arg = new ResultArg().setName(name);
        String value = valueDef.getValue();
        if (null != valueDef.getRealValue()) {
            arg.setVariableOrValue(Boolean.FALSE).setValue(valueDef.getRealValue());
        } else if (value.contains("->")) {
            arg.setVariable(value.substring(0, value.indexOf("->")));
            IResponseKeyFunc.functionParser(arg.getFunctions(), executorFactory, value);
        } else {
            arg.setVariable(value);
        }
        return arg;
    }
}
