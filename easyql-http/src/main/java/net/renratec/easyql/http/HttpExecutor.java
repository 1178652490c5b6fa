/*
 * Dispatches HTTP commands. The constructor creates one connection pool and four method commands
 * that share it, keyed by lowercase method name. execute looks the command up by the mapper's HTTP
 * method key and hands it the mapper and context. registry adds this executor to the factory under
 * the HTTP target type.
 */
package net.renratec.easyql.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.http.cmd.HttpDeleteCmd;
import net.renratec.easyql.http.cmd.HttpGetCmd;
import net.renratec.easyql.http.cmd.HttpPostCmd;
import net.renratec.easyql.http.cmd.HttpPutCmd;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP执行器
 */
public class HttpExecutor implements QlExecutor
{

    private static final Logger log = LoggerFactory.getLogger(HttpExecutor.class);

    /**
     * Filled only in the constructor; the keys must equal the values returned by
     * getHttpMethod().getKey().
     */
    private Map<String, HttpCmd> httpCmdMap = new ConcurrentHashMap<>(8);

    private HttpClientConnection httpClientConnection;


    public HttpExecutor()
    {
        this.httpClientConnection = new HttpClientConnection();
        this.httpCmdMap.put("post", new HttpPostCmd(this.httpClientConnection));
        this.httpCmdMap.put("get", new HttpGetCmd(this.httpClientConnection));
        this.httpCmdMap.put("put", new HttpPutCmd(this.httpClientConnection));
        this.httpCmdMap.put("delete", new HttpDeleteCmd(this.httpClientConnection));
    }


    @Override
    public void execute(ICommandMapper commandMode, QlContext qlContext)
    {
        // A null mapper does nothing and is logged only at debug level.
        if (null == commandMode)
        {
            if(log.isDebugEnabled()) {
                log.debug("CommandMapper is null");
            }
            return;
        }

        // The cast needs an HttpCommandMapper; any other mapper type throws ClassCastException.
        HttpCommandMapper httpCommandMapper = (HttpCommandMapper) commandMode;

        String httpMethod = httpCommandMapper.getHttpMethod().getKey();
        HttpCmd httpCmd = this.httpCmdMap.get(httpMethod);

        httpCmd.execute(httpCommandMapper, qlContext);
    }

    @Override
    public void registry(ExecutorFactory executorFactory)
    {
        executorFactory.put(TargetTypeEnum.HTTP.getCode(), this);
    }
}
