/*
 * Shared helpers that the method commands run before each request. validCheck evaluates guard
 * expressions and aborts with CheckException. wrapURLParams substitutes context values into the
 * target URL. setHeaders copies mapped headers onto the request, and buildBodyParam serializes
 * named arguments into a UTF-8 JSON body. Each helper reads from the QlContext and skips its work
 * when Utils.isEmpty reports its list empty.
 */
package net.renratec.easyql.http.cmd;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.http.HttpClientConnection;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.bean.Arg;
import net.renratec.easyql.mapping.bean.CheckDef;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;
import net.renratec.easyql.mapping.bean.UrlArg;

import org.apache.http.Consts;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpMessage;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象的Http命令执行器
 */
public abstract class AbstractHttpClientCmd
{

    private static final Logger log = LoggerFactory.getLogger(AbstractHttpClientCmd.class);

    /**
     * Http连接器
     */
    private final HttpClientConnection httpClient;

    public AbstractHttpClientCmd(HttpClientConnection httpClientConnector)
    {
        this.httpClient = httpClientConnector;
    }

    public HttpClientConnection getHttpClient()
    {
        return httpClient;
    }

    /**
     * 对URL中的参数进行处理
     *
     * @param mode     命令模板
     * @param qlContext 上下文环境
     * @return 处理好的URL
     */
    protected String wrapURLParams(HttpCommandMapper mode, QlContext qlContext)
    {
        long timeStart = System.currentTimeMillis();

        String target = mode.getTarget();

        List<UrlArg> argsList = mode.getUrlArgs();

        if (Utils.isEmpty(argsList))
        {
            return target;
        }

        // Each placeholder is replaced everywhere it occurs, in list order. For target /user/{id},
        // source {id} and a context value 42, the result is /user/42; a missing value gives
        // /user/.
        for (UrlArg e : argsList)
        {
            JsonNode value = qlContext.getValue(e.getVariable());
            if (null == value)
            {
                target = target.replace(e.getSource(), "");
            } else
            {
                target = target.replace(e.getSource(), value.asText());
            }

        }

        if (log.isDebugEnabled())
        {
            log.debug("Wrap URL Params 耗时：{}", System.currentTimeMillis() - timeStart);
        }

        return target;
    }

    /**
     * 校验检查
     *
     * @param checkDefs 检查定义
     * @param qlContext 上下文环境
     */
    protected void validCheck(List<CheckDef> checkDefs, QlContext qlContext)
    {
        if (Utils.isEmpty(checkDefs))
        {
            return;
        }

        checkDefs.stream().forEach(e -> {

            if (StringKit.isNotBlank(e.getTargetCheckExpress()))
            {
                // A true result means the check failed: the first failing definition throws its
                // code and message, and later definitions are not evaluated.
                boolean result = qlContext.execute(e.getTargetCheckExpress());

                if (result)
                {
                    throw new CheckException(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 通用的Headers头配置
     *
     * @param httpMessage 消息对象
     * @param headers     Headers头部
     * @param qlContext   上下文对象
     */
    protected void setHeaders(HttpMessage httpMessage,
                              List<Arg> headers, QlContext qlContext)
    {

        if (Utils.isNotEmpty(headers))
        {
            for (Arg arg : headers)
            {
                // A fixed value in the mapping wins over the context variable. setHeader replaces
                // any earlier header of the same name, including the defaults the commands add.
                if (null != arg.getValue())
                {
                    httpMessage.setHeader(arg.getName(), String.valueOf(arg.getValue()));
                } else
                {
                    JsonNode value = qlContext.getValue(arg.getVariable());
                    httpMessage.setHeader(arg.getName(), null == value ? null : value.asText());
                }
            }
        }
    }


    /**
     * 处理BODY参数
     *
     * @param httpMessage 消息对象
     * @param args        BODY参数
     * @param qlContext   上下文对象
     */
    protected void buildBodyParam(HttpEntityEnclosingRequest httpMessage,
                                  List<Arg> args, QlContext qlContext)
    {

        if (Utils.isNotEmpty(args))
        {
            Map<String, Object> params = Utils.newMap();

            for (Arg arg : args)
            {
                if (null != arg.getValue())
                {
                    // Fixed values go into the map as they are, while variables contribute the
                    // context's JsonNode; the whole map is then passed to JsonKit.toJson.
                    params.put(arg.getName(), arg.getValue());
                } else
                {
                    params.put(arg.getName(), qlContext.getValue(arg.getVariable()));
                }
            }

            // The entity is set only when arguments exist; otherwise the request keeps the entity
            // it already had.
            httpMessage.setEntity(new StringEntity(JsonKit.toJson(params),
                    Consts.UTF_8));
        }
    }

}
