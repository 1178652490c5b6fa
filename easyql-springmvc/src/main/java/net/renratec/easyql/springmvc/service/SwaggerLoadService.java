/*
 * Builds the Swagger 2 "paths" map and fills a caller-supplied "definitions" map for the APIs
 * described by stored ApiConfig records. getPaths loads the configs and, for each one, builds an
 * operation from three sources: header parameters from headJson, either one body parameter or a
 * list of query parameters from reqJson, and a single 200 response. The definitionsMap passed in
 * is shared mutable state: getPaths, buildResponseMap and buildUnitResultMap put schema
 * definitions into it, and SwaggerHelper.buildParamToDefinitionMap is handed it for nested types.
 * Every definition key goes through SwaggerHelper.getRowKey together with the config id.
 */
package net.renratec.easyql.springmvc.service;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.response.IResultDescribe;
import net.renratec.easyql.response.ResultDescribeKit;
import net.renratec.easyql.springmvc.controller.dtos.ParamDTO;
import net.renratec.easyql.springmvc.enums.DataTypeEnum;
import net.renratec.easyql.springmvc.service.bean.ApiConfig;
import net.renratec.easyql.springmvc.swagger.SwaggerHelper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SwaggerLoadService {
    private static final Logger log = LoggerFactory.getLogger(SwaggerLoadService.class);
    /**
     * Fully qualified name of the IResultDescribe implementation that supplies the response
     * wrapper's field names, loaded reflectively in buildUnitResultMap.
     */
    @Value("${easyql.api.result.describe:net.renratec.easyql.response.DefaultResultDescribe}")
    private String resultDescribe;
    @Autowired
    private ApiConfigService apiConfigService;

    /**
     * 生成paths,definitions信息
     */
    public Map<String, Map<String, Map<String, Object>>> getPaths(Map<String, Map<String, Object>> definitionsMap) {

        // Each config yields one operation, and the pathMap key is its raw path, so configs that
        // share a path keep only the last one handled.
        List<ApiConfig> apiConfigList = apiConfigService.loadApiConfigForSwagger();
        Map<String, Map<String, Map<String, Object>>> pathMap = new HashMap<>();

        // Each iteration also writes into definitionsMap, so the same map must not be reused
        // across calls unless merged definitions are wanted.
        apiConfigList.forEach(apiConfig -> {

            //path - apiConfig
            String path = apiConfig.getPath();
            //path 请求方式
            String reqMethod = apiConfig.getMethod().toLowerCase();
            //每一个请求地址的详细信息
            Map<String, Object> apiDetailInfoMap = new HashMap<>();

            String[] tags = new String[]{apiConfig.getGroupName()};
            apiDetailInfoMap.put("tags", tags);
            apiDetailInfoMap.put("summary", apiConfig.getName());
            // Strips every slash and appends the method in its stored case, e.g. path "/user/list"
            // with method "GET" gives "userlistUsingGET", while the map key below uses the
            // lower-cased method.
            String operationId = path.replace("/", "").concat("Using")
                    .concat(apiConfig.getMethod());
            apiDetailInfoMap.put("operationId", operationId);
            //默认的请求入参格式类型
            apiDetailInfoMap.put("consumes", new String[]{"application/json"});
            //默认的请求返回值格式类型
            apiDetailInfoMap.put("produces", new String[]{"*/*"});
            //不推荐使用
            apiDetailInfoMap.put("deprecated", false);

            //请求参数详细描述
            List<Map<String, Object>> parameters = new ArrayList<>(2);
            if (StringUtils.isNotBlank(apiConfig.getHeadJson())) {
                // Every header entry becomes its own parameter with "in" set to header, using var
                // as the parameter name and the entry's name as its description.
                List<ParamDTO> headerList = JsonKit.toList(apiConfig.getHeadJson(), ParamDTO.class);
                headerList.forEach(head -> {
                    Map<String, Object> headMap = new HashMap<>();
                    headMap.put("name", head.getVar());
                    headMap.put("in", "header");
                    headMap.put("description", head.getName());
                    headMap.put("required", head.getRequired());
                    headMap.put("type", head.getType());

                    parameters.add(headMap);
                });

            }

            //获得请求入参参数
            String reqJson = apiConfig.getReqJson();
            if (StringUtils.isNotBlank(reqJson)) {

                JsonNode reqNode = JsonKit.toJsonNode(reqJson);
                // The param type read here picks the branch below: "body" in any letter case
                // builds a single body schema, and any other value is treated as query parameters.
                String paramType = reqNode.get(ParamHelper.PARAM_TYPE).asText();

                JsonNode reqParamNode = reqNode.get(ParamHelper.PARAMS);
                if (null != reqParamNode) {
                    List<ParamDTO> params = JsonKit.toList(reqParamNode.toString(), ParamDTO.class);
                    // The grouped form of all params is passed to buildParamToDefinitionMap so
                    // that nested levels can be resolved from it, while the loops below only emit
                    // level-1 entries directly.
                    Map<String, Object> paramMap = ParamHelper.groupBy(params);

                    if ("body".equalsIgnoreCase(paramType)) {
                        //入参是body参数类型, 多参数都是入参类的属性, 一个入参即可
                        String reqVoMapKey = SwaggerHelper.getRowKey("ReqBodyDTO",apiConfig.getId());
                        //直接追加到parameters变量
                        Map<String, Object> bodyDataMap = new HashMap<>();
                        bodyDataMap.put("in", "body");
                        bodyDataMap.put("name", "Body");
                        bodyDataMap.put("description", "Body Parameters");
                        bodyDataMap.put("required", true);
                        // The body parameter only refers to the schema by key, and the schema
                        // itself is put into definitionsMap once all its properties are collected.
                        bodyDataMap.put("schema", SwaggerHelper.getSchemaMap(reqVoMapKey, true));
                        parameters.add(bodyDataMap);

                        //构建reqJson对应的类 - definitions
                        Map<String, Object> bodyDefInfo = Utils.newMap();
                        bodyDefInfo.put("type", "object");
                        bodyDefInfo.put("title", reqVoMapKey);
                        Map<String, Object> propertiesMap = Utils.newMap();

                        params.forEach(b -> {
                            //第一层属性
                            if (b.getLevel() == 1) {
                                Map<String, Object> paramInfo = new HashMap<>();
                                //介绍
                                paramInfo.put("description", b.getName());
                                paramInfo.put("required", b.getRequired());
                                if (StringKit.isNotBlank(b.getFormat())) {
                                    paramInfo.put("format", b.getFormat());
                                }
                                // Both array and object types get a generated definition; an array
                                // keeps its declared type with items pointing at that definition,
                                // while an object is replaced by a bare $ref.
                                if (DataTypeEnum.Array.getKey().equalsIgnoreCase(b.getType()) || DataTypeEnum.Object.getKey().equalsIgnoreCase(b.getType())) {
                                    String definitionKey = SwaggerHelper.getKeyName(b.getVar(), "Req");
                                    definitionKey = SwaggerHelper.getRowKey(definitionKey,apiConfig.getId());
                                    if (DataTypeEnum.Array.getKey().equalsIgnoreCase(b.getType())) {
                                        paramInfo.put("type", b.getType());
                                        paramInfo.put("items", SwaggerHelper.getItemsMap(definitionKey));
                                    } else {
                                        paramInfo.put("$ref", "#/definitions/".concat(definitionKey));
                                    }
                                    // The empty string in the third argument is where the query
                                    // branch passes "query", and the "Req" prefix matches the one
                                    // used to build definitionKey just above.
                                    SwaggerHelper.buildParamToDefinitionMap(b, definitionKey, "", "Req",apiConfig.getId(),definitionsMap, paramMap);
                                } else {
                                    paramInfo.put("type", b.getType());
                                }
                                propertiesMap.put(b.getVar(), paramInfo);
                            }

                        });
                        bodyDefInfo.put("properties", propertiesMap);
                        // Written after the loop, but nested definitions added by
                        // buildParamToDefinitionMap are already in definitionsMap at this point.
                        definitionsMap.put(reqVoMapKey, bodyDefInfo);
                    } else {
                        //query或者path 参数类型
                        if (Utils.isNotEmpty(params)) {
                            params.forEach(p -> {
                                //数据类型为第一层
                                if (p.getLevel() == 1) {
                                    Map<String, Object> queryDataMap = new HashMap<>();
                                    // Every non-body parameter is emitted with "in" set to query,
                                    // including any declared as path parameters.
                                    queryDataMap.put("in", "query");
                                    queryDataMap.put("name", p.getVar());
                                    queryDataMap.put("description", p.getName());
                                    queryDataMap.put("required", p.getRequired());
                                    if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType()) || DataTypeEnum.Object.getKey().equalsIgnoreCase(p.getType())) {
                                        // Query types use the "Quy" prefix, so a field with the
                                        // same var in the body and query branches gets different
                                        // keys.
                                        String definitionKey = SwaggerHelper.getKeyName(p.getVar(), "Quy");
                                        definitionKey = SwaggerHelper.getRowKey(definitionKey,apiConfig.getId());
                                        //判断是否为数组 - 数组单独处理
                                        if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())) {
                                            queryDataMap.put("type", p.getType());
                                            queryDataMap.put("items", SwaggerHelper.getItemsMap(definitionKey));
                                        } else {
                                            queryDataMap.put("$ref", "#/definitions/".concat(definitionKey));
                                        }
                                        SwaggerHelper.buildParamToDefinitionMap(p, definitionKey, "query", "Quy",apiConfig.getId(), definitionsMap, paramMap);
                                    } else {
                                        queryDataMap.put("type", p.getType());
                                    }
                                    parameters.add(queryDataMap);
                                }
                            });
                        }
                    }
                }
            }
            // Only the 200 status is described; its schema is the wrapper built by
            // buildResponseMap.
            Map<String, Object> responseMap = new HashMap<>(2);
            responseMap.put("200", buildResponseMap(apiConfig, definitionsMap));
            apiDetailInfoMap.put("responses", responseMap);
            apiDetailInfoMap.put("parameters", parameters);

            Map<String, Map<String, Object>> reqMethodMap = new HashMap<>();
            reqMethodMap.put(reqMethod, apiDetailInfoMap);

            pathMap.put(path, reqMethodMap);
        });
        return pathMap;
    }

    /**
     * 构建response结构的描述
     */
    private Map<String, Object> buildResponseMap(ApiConfig apiConfig, Map<String, Map<String, Object>> definitionsMap) {
        // This key names the wrapper definition that buildUnitResultMap registers, and the data
        // key that call returns is used for the resJson properties.
        String respSchemaRefKey = SwaggerHelper.getRowKey("ResponseDTO",apiConfig.getId());
        String dataSchemaRefKey = buildUnitResultMap(respSchemaRefKey,apiConfig.getId(), definitionsMap);

        Map<String, Object> responseCodeMap = new HashMap<>(2);
        responseCodeMap.put("description", "OK");

        // The response schema always refers to the wrapper, even when resJson is blank.
        responseCodeMap.put("schema", SwaggerHelper.getSchemaMap(respSchemaRefKey, true));

        // Without resJson, no definition is put under dataSchemaRefKey, although the wrapper's
        // data property still refers to that key.
        if (StringUtils.isNotBlank(apiConfig.getResJson())) {

            Map<String, Object> resVoDetailMap = new HashMap<>();
            resVoDetailMap.put("type", "object");
            resVoDetailMap.put("title", dataSchemaRefKey);
            Map<String, Object> propertiesMap = new HashMap<>();
            resVoDetailMap.put("properties", propertiesMap);

            // Registered before properties are filled; propertiesMap is the same object held
            // inside resVoDetailMap, so the entries added below still appear in the definition.
            definitionsMap.put(dataSchemaRefKey, resVoDetailMap);

            List<ParamDTO> responseParams = JsonKit.toList(apiConfig.getResJson(), ParamDTO.class);
            Map<String, Object> responseParamMap = ParamHelper.groupBy(responseParams);

            responseParams.forEach(val -> {
                // As on the request side, only level-1 fields become direct properties and deeper
                // ones go through buildParamToDefinitionMap with responseParamMap.
                if (val.getLevel() == 1) {
                    Map<String, Object> paramInfo = new HashMap<>();
                    if (StringKit.isNotBlank(val.getFormat())) {
                        paramInfo.put("format", val.getFormat());
                    }
                    paramInfo.put("description", val.getName());
                    paramInfo.put("required", val.getRequired());
                    if (DataTypeEnum.Array.getKey().equalsIgnoreCase(val.getType()) || DataTypeEnum.Object.getKey().equalsIgnoreCase(val.getType())) {
                        // The "Res" prefix keeps response definition keys apart from the "Req" and
                        // "Quy" keys of the same config.
                        String definitionKey = SwaggerHelper.getKeyName(val.getVar(), "Res");
                        definitionKey = SwaggerHelper.getRowKey(definitionKey,apiConfig.getId());
                        if (DataTypeEnum.Array.getKey().equalsIgnoreCase(val.getType())) {
                            paramInfo.put("type", val.getType());
                            paramInfo.put("items", SwaggerHelper.getItemsMap(definitionKey));
                        } else {
                            paramInfo.put("$ref", "#/definitions/".concat(definitionKey));
                        }
                        SwaggerHelper.buildParamToDefinitionMap(val, definitionKey, "", "Res",apiConfig.getId(), definitionsMap, responseParamMap);
                    } else {
                        paramInfo.put("type", val.getType());
                    }
                    propertiesMap.put(val.getVar(), paramInfo);
                }
            });
        }
        return responseCodeMap;
    }

    /**
     * 构建swagger执行反回值的map
     */
    private String buildUnitResultMap(String respSchemaRefKey, Long configId,Map<String, Map<String, Object>> definitionsMap) {
        //自定义返回值
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("type", "object");
        resultMap.put("title", "返回结果内容");
        resultMap.put("description", "接口返回的处理结果");
        Map<String, Object> resultPropertiesMap = new HashMap<>(2);
        resultMap.put("properties", resultPropertiesMap);

        Map<String, Object> resultDataMap = new HashMap<>(2);
        Map<String, Object> resultDescMap = new HashMap<>(2);
        Map<String, Object> resultCodeMap = new HashMap<>(2);
        Map<String, Object> resultSuccMap = new HashMap<>(2);

        //默认返回参数结果字段值
        String code = "result";
        String desc = "desc";
        String data = "data";
        String succ = "success";
        try {
            // Loads the class through ResultDescribeKit's class loader and creates it with its
            // no-argument constructor on every call; nothing is cached between configs.
            Class<?> clazz = ResultDescribeKit.class.getClassLoader().loadClass(resultDescribe);
            IResultDescribe iResultDescribe = (IResultDescribe) clazz.newInstance();
            // Names are read in the order code, desc, succ, data, so an exception partway through
            // leaves the earlier names replaced and the later ones at their defaults.
            code = iResultDescribe.getResultCodeName();
            desc = iResultDescribe.getResultDescriptionName();
            succ = iResultDescribe.getResultBooleanName();
            data = iResultDescribe.getResultDataName();
        } catch (Exception e) {
            // Any failure is only logged, so the Swagger output is still produced with default or
            // partly replaced names.
            log.error("swagger 信息处理出错", e);
        }

        // The property keys come from the describer, so if two of its names are equal, the later
        // put replaces the earlier property.
        resultPropertiesMap.put(desc, resultDescMap);
        resultPropertiesMap.put(code, resultCodeMap);
        resultPropertiesMap.put(succ, resultSuccMap);
        resultPropertiesMap.put(data, resultDataMap);

        resultDescMap.put("type", "string");
        resultDescMap.put("description", "返回结果的描述");
        resultCodeMap.put("type", "string");
        // Only the description text is set here; the property's type is string.
        resultCodeMap.put("description", "除了\\\"000\\\"表示放回正确结果，其余都是异常状态");
        resultSuccMap.put("type", "boolean");
        resultSuccMap.put("description", "true:处理成功 false:处理失败");

        // The data key is derived from the configured data field name with the "Response" prefix,
        // so it changes if the describer renames that field.
        String dataKey = SwaggerHelper.getKeyName(data, "Response");
        dataKey = SwaggerHelper.getRowKey(dataKey,configId);
        resultDataMap.put("$ref", "#/definitions/".concat(dataKey));
        resultDataMap.put("description", "返回的处理数据");

        // The wrapper is stored under the key chosen by the caller, while the returned data key
        // tells buildResponseMap where to register the resJson schema.
        definitionsMap.put(respSchemaRefKey, resultMap);

        return dataKey;

    }
}
