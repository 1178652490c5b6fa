/*
 * Serves each HTTP request aimed at a compiled query definition by looking the definition up by
 * URI, checking method and exposure, and gathering request parameters, headers, the JSON body and
 * session attributes into a fresh QlContext. Registered interceptors run next, then parameter
 * checks, then each command mapper is handed, in order, to the executor registered for its target
 * type until the context is marked ended. Every outcome (failed check, thrown exception or
 * success) is written as one JSON object whose field names come from the result describe. The
 * mapping factory supplies definitions and interceptors; the executor factory is shared by all
 * requests.
 */
package net.renratec.easyql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.renratec.easyql.enums.ResponseTypeEnum;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.interceptor.APIInterceptor;
import net.renratec.easyql.kits.HttpReaderKit;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.MD5Kit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.IResponseMapper;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.bean.QlInput;
import net.renratec.easyql.mapping.bean.VarDef;
import net.renratec.easyql.response.IResultDescribe;
import net.renratec.easyql.response.ResponseBuilder;
import net.renratec.easyql.response.ResultDescribeKit;
import net.renratec.easyql.response.impl.JsonResponseBuilder;

import ognl.Ognl;
import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyQlDispatcher {

    private final static Logger log = LoggerFactory.getLogger(EasyQlDispatcher.class);

    private EasyQlMappingFactory mappingFactory;
    private ExecutorFactory executorFactory;
    private QlConfiguration qlConfiguration;

    public EasyQlDispatcher(EasyQlMappingFactory mappingFactory, ExecutorFactory executorFactory,
                            QlConfiguration qlConfiguration) {
        this.mappingFactory = mappingFactory;
        this.executorFactory = executorFactory;
        // The executor factory's getTypeSupport returns null until this line runs, so the
        // dispatcher must be built before executors rely on type support.
        this.executorFactory.setTypeSupport(mappingFactory.getTypeSupport());
        this.qlConfiguration = qlConfiguration;
    }

    public void dispatcher(HttpServletRequest request,HttpServletResponse response) throws IOException{
        final String uri = request.getRequestURI();
        final String method = request.getMethod();
        // getRequestURI includes any context path but not the query string, so definitions must be
        // registered under exactly that path.
        QLCompileMapper qlDef = this.mappingFactory.getMappingCache().get(EasyQlConst.getKey(uri));
        if(null == qlDef){
            throw new NotFoundException(uri + " 找不到匹配的QL定义，请先定义");
        }
        // The comparison ignores case, so a definition declaring "post" still accepts POST.
        if(!method.equalsIgnoreCase(qlDef.getMethod())){
            throw new EasyQlException("请求方式不匹配，期望是："+qlDef.getMethod()+"， 实际是："+method);
        }
        // Definitions whose api type is not 1 count as internal; once appEnv exceeds 3 they answer
        // as not found, and with the default appEnv of 1 every type stays reachable.
        if(1 !=  qlDef.getApiType() && (this.qlConfiguration.getAppEnv() > 3)){
            log.warn("{} 为内部接口，不支持外部访问",uri);
            throw new NotFoundException(uri + " 找不到匹配的QL定义，请先配置接口脚本信息");
        }
        QlContext qlContext = new QlContext();
        qlContext.setQlCompileMapper(qlDef);
        qlContext.setExecutorFactory(this.executorFactory);
        ArrayNode requestParamNodes=JsonKit.newArrayNode();
        String queryString = request.getQueryString();
        if(StringKit.isNotBlank(queryString)){
            // Pairs are split by hand, so values keep their URL encoding: "a=1&b" gives a=1 and b
            // with an empty value, and "c=x=y" keeps only "x".
            String []queries = queryString.split("&");
            Stream.of(queries).forEach(e1 ->{
                String []query = e1.split("=");
                requestParamNodes.add(JsonKit.newNode(query[0],query.length > 1 ? query[1] : ""));
            });
        }
        // The servlet container reports query-string and form parameters here; only these become
        // individual context args, each holding the first value for its name.
        Enumeration<String> paramNames = request.getParameterNames();
        while(paramNames.hasMoreElements()){
            String paramName =  paramNames.nextElement();
            requestParamNodes.add(JsonKit.newNode(paramName,request.getParameter(paramName)));
            qlContext.setArg(paramName,request.getParameter(paramName));
        }
        Enumeration<String> headerNames = request.getHeaderNames();
        ArrayNode headerParamNodes = JsonKit.newArrayNode();
        while(headerNames.hasMoreElements()){
            String headerName = headerNames.nextElement();
            headerParamNodes.add(JsonKit.newNode(headerName,request.getHeader(headerName)));
        }

        // Headers are stored under "header" as an array of single-pair nodes, so lookups must
        // search the array rather than use a field name.
        qlContext.setArgs("header",headerParamNodes);
        String body = HttpReaderKit.readBody(request.getReader());
        // The whole body is read as text and its parsed JSON is handed to the context as the body
        // arguments.
        qlContext.setArgs(JsonKit.toJsonNode(body));  // json body 参数
        // getSession() creates a session when the request has none, so every API call can start
        // one; each attribute is stored as its JSON text.
        HttpSession session=request.getSession();
        Enumeration<String> sessionEnums = session.getAttributeNames();
        ArrayNode sessionParamsNodes = JsonKit.newArrayNode();
        while(sessionEnums.hasMoreElements()){
            String sessionName = sessionEnums.nextElement();
            sessionParamsNodes.add(JsonKit.newNode(sessionName,JsonKit.toJson(session.getAttribute(sessionName))));
        }
        qlContext.setArgs("session",sessionParamsNodes);
        List<APIInterceptor> interceptors = mappingFactory.getInterceptorRegistry().getInterceptors();
        if(Utils.isNotEmpty(interceptors)){
            // Interceptors run in registry order; the first to return false ends the request with
            // nothing written here, so it must produce the response itself.
            for(APIInterceptor interceptor :interceptors){
               if(!interceptor.preHandler(request,response,qlContext)){
                   return;
               }
            }
        }
        if(qlDef.getUseCache()){
            String md5Code = MD5Kit.encoderByMd5(JsonKit.toJson(qlContext.getArgs()));
            mappingFactory.getDataCache().get(md5Code);
        }
        // The result describe supplies the envelope's field names, chosen from the configuration
        // and the response mapper's customer class.
        IResultDescribe resultDescribe = ResultDescribeKit.get(qlConfiguration,qlDef.getResponseMapper().getCustomerClass());
        Map<String,Object> responseMap =new HashMap<>();
        // 此处需要校验入参
        valid(resultDescribe,qlContext,qlDef.getInputVo(),responseMap);
        if(!responseMap.isEmpty()){  //出错时输出
            output(response,responseMap,qlDef);
            return;
        }
        try {
            // forEach cannot break, so the end flag is tested before each mapper; once an executor
            // ends the context the remaining mappers are skipped. An unregistered target type
            // makes get return null, and the resulting NullPointerException lands in the
            // RuntimeException branch.
            qlDef.getCommandMappers().stream().forEach(e1->{
                if(!qlContext.getEnd()){
                    this.executorFactory.get(e1.getTargetType()).execute(e1,qlContext);
                }
            });
        } catch(CheckException e){
            log.error("解析执行脚本出错",e);
            responseMap.put(resultDescribe.getResultBooleanName(),false);
            responseMap.put(resultDescribe.getResultCodeName(),e.getCode());
            responseMap.put(resultDescribe.getResultDescriptionName(),e.getMessage());
            output(response,responseMap,qlDef);
            return;
        }catch(RuntimeException e){
            log.error("解析执行脚本出错",e);
            responseMap.put(resultDescribe.getResultBooleanName(),false);
            responseMap.put(resultDescribe.getResultCodeName(),IResultDescribe.DEFAULT_ERROR_CODE);
            responseMap.put(resultDescribe.getResultDescriptionName(),e.getMessage());
            output(response,responseMap,qlDef);
            return;
        }
        // 在输出之前应该判断他是否是json还是xml构造器
        JsonNode data = getResponseBuilder(qlDef.getResponseMapper(),qlContext).builder();
        if(log.isDebugEnabled()){
            log.debug("{} 的数据结果为：{}",qlDef.getUri(),data);
        }
        responseMap.put(resultDescribe.getResultBooleanName(),true);
        // The success code's Java type follows the configured code type, so "000" may reach the
        // client as a string or as the number 0.
        responseMap.put(resultDescribe.getResultCodeName(),this.qlConfiguration.getApiSuccessCode());
        responseMap.put(resultDescribe.getResultDescriptionName(),"success");
        responseMap.put(resultDescribe.getResultDataName(),data);
        output(response,responseMap,qlDef);
    }

    /**
     * Encoding and content type are set before getWriter because the writer's charset is fixed
     * when it is obtained; the writer is closed in finally even if serialisation fails.
     */
    private void output(HttpServletResponse response,Map<String,Object> responseMap,QLCompileMapper qlDef)throws IOException{
        Writer writer=null;
        try{
            response.setCharacterEncoding(qlDef.getEncoding());
            response.setContentType(qlDef.getResponseMapper().getResponseType().getContentType());
            writer=response.getWriter();
            writer.write(JsonKit.toJson(responseMap));
        }finally{
            if(writer!=null){
                writer.close();
            }
        }
    }

    /**
     * Enum constants compare equal only to themselves, so compareTo returning 0 is an identity
     * test; XML logs a warning and then falls through to the same exception as any unknown type.
     */
    private ResponseBuilder getResponseBuilder(IResponseMapper responseMapper,QlContext qlContext){
        if(responseMapper.getResponseType().compareTo(ResponseTypeEnum.JSON) == 0){
            return new JsonResponseBuilder(qlContext,responseMapper);
        }
        if(responseMapper.getResponseType().compareTo(ResponseTypeEnum.XML) == 0){
            if(log.isWarnEnabled()){
                log.warn("暂不支持xml格式的结构返回构造");
            }
        }
        throw new RuntimeException("暂不支持{"+responseMapper.getResponseType().getCode()+"}格式的返回构造器");
    }

    /**
     * Headers are checked before body params, and both write to the same keys, so a body failure
     * overwrites a header failure's code and message.
     */
    public static void valid(IResultDescribe resultDescribe,QlContext qlContext,QlInput inputVo,Map<String,Object> responseMap){
        if(null == inputVo){
            return;
        }
        // header 校验
        if(Utils.isNotEmpty(inputVo.getHeaders())){
            validArg(inputVo.getHeaders(),responseMap,resultDescribe,qlContext);
        }
       if(inputVo.getBody()!=null && Utils.isNotEmpty(inputVo.getBody().getParams())){
           validArg(inputVo.getBody().getParams(),responseMap,resultDescribe,qlContext);
       }
    }

    /**
     * A check expression is evaluated by OGNL against the context args and returns true when the
     * input is invalid; e.g. an expression true for an empty name puts false, the rule's code and
     * its message into the map. Rules with blank expressions are skipped.
     */
    public static void validArg(List<VarDef> args,Map<String,Object> responseMap,IResultDescribe resultDescribe,QlContext qlContext){
        for(VarDef vo :args){
            try{
                // TODO 需要根据类型做对比处理
                if(!StringKit.isNotBlank(vo.getTargetCheckExpress())){
                    continue;
                }
                Boolean check=(Boolean)Ognl.getValue(vo.getTargetCheckExpress(),qlContext.getArgs());
                if(!check){continue;}
                responseMap.put(resultDescribe.getResultBooleanName(),false);
                responseMap.put(resultDescribe.getResultCodeName(),vo.getCode());
                responseMap.put(resultDescribe.getResultDescriptionName(),vo.getMessage());
            }catch(OgnlException e1){
                log.error("ognl校验参数检查出错：{}",e1.getReason(),e1);
                responseMap.put(resultDescribe.getResultBooleanName(),false);
                responseMap.put(resultDescribe.getResultCodeName(),IResultDescribe.DEFAULT_ERROR_CODE);
                responseMap.put(resultDescribe.getResultDescriptionName(),"检验参数出错："+e1.getReason());
            }
            // Passing and blank rules continue earlier, so this break is reached only after the
            // first failure or OGNL error, and later rules are not checked.
            break;
        }
    }

}
