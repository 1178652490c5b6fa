/*
 * Runs a compiled QL definition for a URI and returns its result. A definition is looked up by a
 * key derived from the URI and bound, together with the executor factory, into the caller's
 * QlContext. Each command mapper is then run through the executor for its target type until the
 * context signals the end, and the response mapper builds a JSON node from the context. call wraps
 * that node, or the error, in a result map whose field names come from IResultDescribe and returns
 * it as JSON text; execute returns the bare node or an error string.
 */
package net.renratec.easyql.springmvc.service;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.IInnerCall;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.enums.ResponseTypeEnum;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.IResponseMapper;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.response.IResultDescribe;
import net.renratec.easyql.response.ResponseBuilder;
import net.renratec.easyql.response.ResultDescribeKit;
import net.renratec.easyql.response.impl.JsonResponseBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EasyQLInnerClient implements IInnerCall {
    private static final Logger log = LoggerFactory.getLogger(EasyQLInnerClient.class);

    /**
     * These collaborators are set once in the constructor and shared by every call on this
     * Spring-managed service.
     */
    private EasyQlMappingFactory mappingFactory;

    private ExecutorFactory executorFactory;

    private QlConfiguration qlConfiguration;

    public EasyQLInnerClient(EasyQlMappingFactory mappingFactory, ExecutorFactory executorFactory, QlConfiguration qlConfiguration) {
        this.mappingFactory = mappingFactory;
        this.executorFactory = executorFactory;
        this.qlConfiguration = qlConfiguration;
    }

    @Override
    public String call(String uri, QlContext qlContext) {
        // The cache is keyed by EasyQlConst.getKey(uri), not by the raw URI, so a definition
        // registered under another key form is not found.
        QLCompileMapper qlDef = mappingFactory.getMappingCache().get(EasyQlConst.getKey(uri));
        if (null == qlDef) {
            // An unknown URI is thrown to the caller rather than turned into an error map, unlike
            // failures inside commands.
            throw new NotFoundException(uri + " 找不到匹配的QL定义，请先定义");
        } else {
            // Executors receive this context, so the mapper and factory must be set on it before
            // any command runs.
            qlContext.setQlCompileMapper(qlDef);
            qlContext.setExecutorFactory(executorFactory);
            // Type support is filled lazily on the shared factory; the first call sets it for all
            // later calls.
            if (executorFactory.getTypeSupport() == null) {
                executorFactory.setTypeSupport(mappingFactory.getTypeSupport());
            }
            // Result field names depend on the configuration and on the response mapper's customer
            // class, so the map keys can differ between definitions.
            IResultDescribe resultDescribe = ResultDescribeKit.get(qlConfiguration, qlDef.getResponseMapper().getCustomerClass());
            Map<String, Object> responseMap = new HashMap<>();
            try {
                // Commands run in the order the collection yields them; once one sets the end
                // flag, the remaining ones are skipped.
                qlDef.getCommandMappers().stream().forEach(e -> {
                    if (!qlContext.getEnd()) {
                        executorFactory.get(e.getTargetType()).execute(e, qlContext);
                    }

                });
            } catch (CheckException e) {
                // CheckException is caught before the general case so that its own code is
                // reported instead of the default.
                log.error("出错：", e);
                responseMap.put(resultDescribe.getResultBooleanName(), false);
                responseMap.put(resultDescribe.getResultCodeName(), e.getCode());
                responseMap.put(resultDescribe.getResultDescriptionName(), e.getMessage());
                return JsonKit.toJson(responseMap);
            } catch (RuntimeException e) {
                log.error("出错：", e);
                responseMap.put(resultDescribe.getResultBooleanName(), false);
                responseMap.put(resultDescribe.getResultCodeName(), IResultDescribe.DEFAULT_ERROR_CODE);
                responseMap.put(resultDescribe.getResultDescriptionName(), e.getMessage());
                return JsonKit.toJson(responseMap);
            }

            // This runs outside the try, so the exception that getResponseBuilder throws for a
            // non-JSON type reaches the caller instead of becoming an error map.
            JsonNode data = getResponseBuilder(qlDef.getResponseMapper(), qlContext).builder();
            if (log.isDebugEnabled()) {
                log.debug("{} 的数据结果为：{}", qlDef.getUri(), data);
            }

            // On success the map holds true, the configured success code, "success" and the data
            // node.
            responseMap.put(resultDescribe.getResultBooleanName(), true);
            responseMap.put(resultDescribe.getResultCodeName(), qlConfiguration.getApiSuccessCode());
            responseMap.put(resultDescribe.getResultDescriptionName(), "success");
            responseMap.put(resultDescribe.getResultDataName(), data);
            return JsonKit.toJson(responseMap);
        }
    }


    @Override
    public Object execute(String uri, QlContext qlContext) {
        log.info("InnerCall.execute uri = {}", uri);
        QLCompileMapper qlDef = mappingFactory.getMappingCache().get(EasyQlConst.getKey(uri));
        if (null == qlDef) {
            throw new NotFoundException(uri + " 找不到匹配的QL定义，请先定义");
        } else {
            qlContext.setQlCompileMapper(qlDef);
            qlContext.setExecutorFactory(executorFactory);
            if (executorFactory.getTypeSupport() == null) {
                executorFactory.setTypeSupport(mappingFactory.getTypeSupport());
            }

            try {
                qlDef.getCommandMappers().stream().forEach(e -> {
                    if (!qlContext.getEnd()) {
                        executorFactory.get(e.getTargetType()).execute(e, qlContext);
                    }

                });
            } catch (CheckException e) {
                log.error("执行出错：", e);
                // Errors come back as a plain "code, message" string, so callers of execute get
                // either a String or a JsonNode and must check which.
                return e.getCode() + ", " + e.getMessage();
            } catch (RuntimeException e) {
                log.error("执行出错：", e);
                return e.getMessage();
            }

            JsonNode data = getResponseBuilder(qlDef.getResponseMapper(), qlContext).builder();
            if (log.isDebugEnabled()) {
                log.debug("{} 的数据结果为：{}", qlDef.getUri(), data);
            }

            // The node is returned without the result map that call adds.
            return data;
        }
    }


    private ResponseBuilder getResponseBuilder(IResponseMapper responseMapper, QlContext qlContext) {
        // JSON is the only type that gets a builder; XML only adds a warning before the same
        // exception that any other type gets.
        if (responseMapper.getResponseType().compareTo(ResponseTypeEnum.JSON) == 0) {
            return new JsonResponseBuilder(qlContext, responseMapper);
        } else {
            if (responseMapper.getResponseType().compareTo(ResponseTypeEnum.XML) == 0 && log.isWarnEnabled()) {
                log.warn("暂不支持xml格式的结构返回构造");
            }

            throw new RuntimeException("暂不支持{" + responseMapper.getResponseType().getCode() + "}格式的返回构造器");
        }
    }


}
