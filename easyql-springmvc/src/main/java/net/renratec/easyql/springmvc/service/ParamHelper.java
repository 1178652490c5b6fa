/*
 * Converts API configuration between the stored ApiConfig form, which keeps request, header and
 * response definitions as JSON strings, and the DTOs used by the controllers. The build methods
 * turn DTO parts back into such strings. The convert method parses them into an ApiConfigDTO.
 * convert2CallDTO turns a flat list of parameters, each naming its parent, into a template request
 * body. groupBy indexes the children under their parent's var. Starting from the level-1
 * parameters, loopObject and loopArray walk that shared map recursively and fill in a default
 * value for each scalar type.
 */
package net.renratec.easyql.springmvc.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.springmvc.controller.dtos.ApiConfigDTO;
import net.renratec.easyql.springmvc.controller.dtos.CallDTO;
import net.renratec.easyql.springmvc.controller.dtos.ParamDTO;
import net.renratec.easyql.springmvc.enums.DataTypeEnum;
import net.renratec.easyql.springmvc.service.bean.ApiConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * 类 ParamHelper.java的实现描述：参数辅助工具类
 *
 */
public final class ParamHelper {

    /**
     * The same keys are written by buildBodyJson and read back from reqJson in convert and
     * convert2CallDTO, so they must stay in step.
     */
    public static final String PARAM_TYPE = "paramType";

    public static final String PARAMS = "params";


    /**
     * 构造请求参数
     */
    public static String buildBodyJson(ApiConfigDTO apiConfigDTO) {
        // A null DTO gives an empty string here, while the header and response builders return
        // null.
        if (null == apiConfigDTO) {
            return "";
        }

        Map<String, Object> maps = Utils.newMap();
        // paramType is always written, even when null, but params only when non-empty; convert
        // then reads paramType only if params exist.
        maps.put(PARAM_TYPE, apiConfigDTO.getParamType());
        if (Utils.isNotEmpty(apiConfigDTO.getBodyParams())) {
            maps.put(PARAMS, apiConfigDTO.getBodyParams());
        }


        return JsonKit.toJson(maps);
    }


    /**
     * 构造请求Headers
     */
    public static final String buildHeaderJson(ApiConfigDTO apiConfigDTO) {
        if (null == apiConfigDTO || Utils.isEmpty(apiConfigDTO.getHeaderParams())) {
            return null;
        }
        return JsonKit.toJson(apiConfigDTO.getHeaderParams());
    }

    /**
     * 构造请求返回参数
     */
    public static final String buildResponseJson(ApiConfigDTO apiConfigDTO) {
        if (null == apiConfigDTO || Utils.isEmpty(apiConfigDTO.getResponseParams())) {
            return null;
        }
        return JsonKit.toJson(apiConfigDTO.getResponseParams());
    }


    /**
     * ApiConfig对象转ApiConfigDTO对象
     */
    public static final ApiConfigDTO convert(List<ApiConfig> list) {
        // A null or empty list gives a blank DTO; otherwise only the first element is used.
        if (Utils.isEmpty(list)) {
            return new ApiConfigDTO();
        }

        ApiConfig apiConfig = list.get(0);
        ApiConfigDTO dto = new ApiConfigDTO();

        dto.setApiPath(apiConfig.getPath());
        dto.setApiName(apiConfig.getName());
        dto.setDesc(apiConfig.getDesc());

        JsonNode reqNode = null;
        if (StringUtils.isNotBlank(apiConfig.getReqJson())) {
            reqNode = JsonKit.toJsonNode(apiConfig.getReqJson());
        }

        /**
         处理其他参数，把除path、method外的字段转成 提交请求的参数，如：{"encoding":"UTF-8","transactionHeaderSequence":"#{.header.id}"}
         并分离出encoding字段
         */
        String encoding = "";
        ObjectNode commandNode = JsonKit.newNode();
        // Only configType 1 fills commandNode; for any other type it stays an empty object and
        // encoding stays blank.
        if (apiConfig.getConfigType() == 1) {
            JsonNode configNode = JsonKit.toJsonNode(apiConfig.getConfigJson());

            Iterator<String> fieldNames = configNode.fieldNames();
            while (fieldNames.hasNext()) {
                String k = fieldNames.next();

                // Keys are matched case-insensitively, so "Encoding" or "PATH" are also split out
                // or skipped.
                if ("encoding".equalsIgnoreCase(k)) {
                    encoding = configNode.get(k).asText();
                } else if ("path".equalsIgnoreCase(k) || "method".equalsIgnoreCase(k)) {
                    continue;
                } else {
                    JsonKit.setValueToNode(commandNode, k, configNode.get(k));
                }
            }

        }


        if (reqNode != null && reqNode.get(PARAMS) != null) {
            dto.setBodyParams(JsonKit.toList(reqNode.get(PARAMS).toString(), ParamDTO.class));

            dto.setParamType(reqNode.get(PARAM_TYPE).asText());
        }

        // An empty encoding is not copied, leaving the DTO's own value untouched.
        if (StringKit.isNotBlank(encoding)) {
            dto.setEncoding(encoding);
        }

        dto.setGroupId(apiConfig.getGroupId());
        dto.setHeaderParams(JsonKit.toList(apiConfig.getHeadJson(), ParamDTO.class));
        dto.setId(apiConfig.getId());
        dto.setMethod(apiConfig.getMethod());

        dto.setResponseParams(JsonKit.toList(apiConfig.getResJson(), ParamDTO.class));
        dto.setStatus(apiConfig.getStatus());
        dto.setApiType(apiConfig.getApiType());

        dto.setConfigType(apiConfig.getConfigType());
        dto.setConfigScript(apiConfig.getConfigScript());
        dto.setCommandNode(commandNode);

        return dto;
    }


    /**
     * 提交参数可能是多级，父子级处理变成一级，按照parent分组
     */
    public static Map<String, Object> groupBy(List<ParamDTO> paramDTOS) {
        // Parameters without a parent are left out, and children keep their input order. For
        // example, a(level 1), b(parent a) and c(parent a) give {a:[b,c]}.
        Map<String, Object> map = Utils.newMap();

        if (Utils.isEmpty(paramDTOS)) {
            return map;
        }

        paramDTOS.forEach(param -> {
            if (!StringKit.isBlank(param.getParent())) {

                List<ParamDTO> params = (List<ParamDTO>) map.get(param.getParent());
                if (null == params) {
                    params = Utils.newList();
                }

                params.add(param);

                // The map is keyed by the parent's var, which is why loopObject and loopArray look
                // children up by var.
                map.put(param.getParent(), params);
            }
        });

        return map;
    }


    /**
     * apiconfig对象转换成calldto对象
     */
    public static CallDTO convert2CallDTO(ApiConfig apiConfig) {
        CallDTO dto = new CallDTO();
        dto.setPath(apiConfig.getPath());
        dto.setId(apiConfig.getId());
        dto.setMethod(apiConfig.getMethod());
        dto.setHeaders(JsonKit.toList(apiConfig.getHeadJson(), ParamDTO.class));

        if (StringKit.isNotBlank(apiConfig.getReqJson())) {
            JsonNode reqNode = JsonKit.toJsonNode(apiConfig.getReqJson());

            reqNode.get(PARAM_TYPE).asText();
            if (reqNode.get(PARAMS) != null) {
                List<ParamDTO> params = JsonKit.toList(reqNode.get(PARAMS).toString(), ParamDTO.class);

                Map<String, Object> paramsMap = groupBy(params);

                ObjectNode objectNode = JsonKit.newNode();
                params.forEach(p -> {
                    // Only level-1 parameters are roots; deeper ones are reached only through the
                    // grouped map, so a child whose parent var is missing never appears.
                    if (p.getLevel() == 1) {
                        if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())) {

                            JsonKit.setValueToJsonNode(objectNode, p.getVar(), loopArray(p, paramsMap));

                        } else if (DataTypeEnum.Object.getKey().equalsIgnoreCase(p.getType())) {

                            JsonKit.setValueToJsonNode(objectNode, p.getVar(), loopObject(p, paramsMap));
                        } else {
                            // Scalars get a type default, so the body is a template showing shape
                            // and types rather than real values.
                            JsonKit.setValueToNode(objectNode, p.getVar(), getDefaultValue(p.getType()));
                        }
                    }
                });

                dto.setBodyParam(objectNode);

            }

        }


        return dto;
    }


    /**
     * Object类型参数入参转换
     */
    public static ObjectNode loopObject(ParamDTO parent, Map<String, Object> paramsMap) {
        // Children are found by this param's var, so two parents sharing a var also share their
        // children. They are taken out while this param is built, so a child named like an
        // ancestor, as in a tree, gets no children of its own.
        List<ParamDTO> params = (List<ParamDTO>) paramsMap.remove(parent.getVar());

        ObjectNode curNode = JsonKit.newNode();
        if (Utils.isNotEmpty(params)) {
            params.forEach(p -> {
                if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())) {
                    JsonKit.setValueToJsonNode(curNode, p.getVar(), loopArray(p, paramsMap));
                } else if (DataTypeEnum.Object.getKey().equalsIgnoreCase(p.getType())) {
                    JsonKit.setValueToJsonNode(curNode, p.getVar(), loopObject(p, paramsMap));
                } else {
                    JsonKit.setValueToNode(curNode, p.getVar(), getDefaultValue(p.getType()));
                }
            });
            // A list that was found is put back, so later parameters with the same var build the
            // same subtree again.
            paramsMap.put(parent.getVar(), params);
        }

        return curNode;
    }


    /**
     * 数组类型参数构入参
     */
    public static ArrayNode loopArray(ParamDTO parent, Map<String, Object> paramsMap) {
        // The result always holds exactly one template object, even when there are no children, in
        // which case it is [{}]. Children are taken out while it is built, as in loopObject.
        List<ParamDTO> params = (List<ParamDTO>) paramsMap.remove(parent.getVar());
        ArrayNode arrayNode = JsonKit.newArrayNode();

        // The single element holds the children's defaults. For example, items with children
        // name(String) and qty(Int) gives [{"name":"","qty":0}].
        ObjectNode curNode = JsonKit.newNode();
        if (Utils.isNotEmpty(params)) {
            params.forEach(p -> {
                if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())) {
                    JsonKit.setValueToJsonNode(curNode, p.getVar(), loopArray(p, paramsMap));
                } else if (DataTypeEnum.Object.getKey().equalsIgnoreCase(p.getType())) {
                    JsonKit.setValueToJsonNode(curNode, p.getVar(), loopObject(p, paramsMap));
                } else {
                    JsonKit.setValueToNode(curNode, p.getVar(), getDefaultValue(p.getType()));
                }
            });
            paramsMap.put(parent.getVar(), params);
        }

        arrayNode.add(curNode);

        return arrayNode;
    }

    /**
     * 数据类型默认值处理
     */
    public static Object getDefaultValue(String type) {
        // Type keys are compared case-insensitively; a null or unrecognised type falls back to an
        // empty string.
        if (DataTypeEnum.String.getKey().equalsIgnoreCase(type)) {
            return "";
        } else if (DataTypeEnum.Decimal.getKey().equalsIgnoreCase(type)) {
            // Built from the string "0.00", so the value keeps a scale of 2 and serialises with
            // two decimals.
            return new BigDecimal("0.00");
        } else if (DataTypeEnum.Int.getKey().equalsIgnoreCase(type)) {
            // Int and Long both give the integer 0.
            return 0;
        } else if (DataTypeEnum.Long.getKey().equalsIgnoreCase(type)) {
            return 0;
        }

        return "";
    }


}
