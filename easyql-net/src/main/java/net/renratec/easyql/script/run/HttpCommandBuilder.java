package net.renratec.easyql.script.run;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.enums.HttpMethodEnum;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.Arg;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;
import net.renratec.easyql.mapping.bean.UrlArg;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.ValueDef;

/**
 * @描述 构建HTTP执行器: http.get(url) 或 http.post({"url": url, "body": json, "field": value, ...}).
 * {x} in the url takes the value of variable x; "body" is sent as the whole request body, and
 * the other keys are sent as the fields of a JSON body.
 */
public class HttpCommandBuilder {

    public static final String URL = "url";

    public static final String BODY = "body";

    public static ICommandMapper builder(String name, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        HttpCommandMapper httpCommandMapper = new HttpCommandMapper();
        httpCommandMapper.setName(name);
        httpCommandMapper.setHttpMethod(HttpMethodEnum.valueOf(scriptMethodDef.getLeft().toUpperCase()));
        String url;
        if (scriptMethodDef.isObjectParamOfMethod()) {
            Map<String, ValueDef> params = scriptMethodDef.getMethodParams();
            url = getString(URL, params, qlContext);
            httpCommandMapper.setArgString(getString(BODY, params, qlContext));
            List<Arg> args = Utils.newList();
            params.forEach((key, valueDef) -> {
                if (!URL.equals(key) && !BODY.equals(key)) {
                    Arg arg = new Arg();
                    arg.setName(key);
                    arg.setValue(valueDef.getRealValue());
                    arg.setVariable(valueDef.getValue());
                    args.add(arg);
                }
            });
            httpCommandMapper.setArgs(args);
        } else {
            url = getString(URL, Map.of(URL, scriptMethodDef.getMethodParam()), qlContext);
        }
        if (StringKit.isBlank(url)) {
            throw new CheckException("HTTP 请求的url 不能为空, 请检查配置的脚本");
        }
        httpCommandMapper.setTarget(url);
        List<UrlArg> urlArgs = Utils.newList();
        StringKit.execute(url).forEach(e -> {
            UrlArg urlArg = new UrlArg();
            urlArg.setVariable(e);
            urlArg.setSource("{".concat(e).concat("}"));
            urlArgs.add(urlArg);
        });
        httpCommandMapper.setUrlArgs(urlArgs);
        return httpCommandMapper;
    }

    /**
     * 参数的字面值, null when the key is absent or names a variable.
     */
    public static Object getValue(String key, Map<String, ValueDef> params) {
        ValueDef valueDef = params.get(key);
        return null == valueDef ? null : valueDef.getRealValue();
    }

    /**
     * 参数的文本: its literal value, or else the text of the variable it names.
     */
    public static String getString(String key, Map<String, ValueDef> params, QlContext qlContext) {
        ValueDef valueDef = params.get(key);
        if (null == valueDef) {
            return null;
        }
        if (null != valueDef.getRealValue()) {
            return valueDef.getRealValue().toString();
        }
        JsonNode value = qlContext.getValue(valueDef.getValue());
        return null == value ? null : value.asText();
    }
}
