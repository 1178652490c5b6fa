package net.renratec.easyql.springmvc.swagger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.springmvc.controller.dtos.ParamDTO;
import net.renratec.easyql.springmvc.enums.DataTypeEnum;

/**
 * swagger通用协助类
 *
 *
 */
public final class SwaggerHelper {

    /**
     * 从参数的定义转换为定义的部分，Map结构
     *
     * @param src
     *            参数定义
     * @param definitionKey
     *            在swagger里面的key
     * @param paramType
     *            参数的位置(in)，为空时不输出
     * @param prefix
     *            定义的前缀
     * @param id
     *            唯一标识
     * @param definitionsMap
     *            存储全局definition定义的Map
     * @param paramsMap
     *            全局的参数信息Map
     */
    public static void buildParamToDefinitionMap(ParamDTO src, String definitionKey, String paramType, String prefix, Long id,
                                          Map<String, Map<String, Object>> definitionsMap, Map<String, Object> paramsMap) {
        // Builds one definition and stores it under definitionKey before its nested Array and
        // Object children, so a child whose key is already stored, as in a tree that holds itself,
        // only refers to it.
        Map<String, Object> definition = Utils.newMap();
        definition.put("type", src.getType());
        definition.put("title", definitionKey);
        definitionsMap.put(definitionKey, definition);

        // paramsMap holds each var's child params. If none are found, the definition gets no
        // "properties".
        List<ParamDTO> params = (List<ParamDTO>) paramsMap.get(src.getVar());
        if (Utils.isNotEmpty(params)) {
            Map<String, Object> properties = Utils.newMap();
            params.forEach(p -> {
                Map<String, Object> paramInfo = new HashMap<>();
                if (StringKit.isNotBlank(paramType)) {
                    paramInfo.put("in", paramType);
                }
                paramInfo.put("name", p.getVar());
                paramInfo.put("description", p.getName());
                paramInfo.put("required", p.getRequired());

                if (StringKit.isNotBlank(p.getFormat())) {
                    paramInfo.put("format", p.getFormat());
                }

                // The type match ignores case. Anything other than Array or Object is written out
                // as a plain type.
                if (!DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())
                    && !DataTypeEnum.Object.getKey().equalsIgnoreCase(p.getType())) {
                    paramInfo.put("type", p.getType());
                } else {
                    // Nested keys depend only on var, prefix and id. The same var anywhere under
                    // one id maps to one definition, built once.
                    String tempKey = getKeyName(p.getVar(), prefix);
                    tempKey = getRowKey(tempKey, id);

                    if (DataTypeEnum.Array.getKey().equalsIgnoreCase(p.getType())) {
                        paramInfo.put("type", p.getType());
                        paramInfo.put("items", getItemsMap(tempKey));
                    } else {
                        paramInfo.put("$ref", "#/definitions/".concat(tempKey));
                    }
                    if (!definitionsMap.containsKey(tempKey)) {
                        buildParamToDefinitionMap(p, tempKey, paramType, prefix, id, definitionsMap, paramsMap);
                    }
                }
                properties.put(p.getVar(), paramInfo);
            });

            definition.put("properties", properties);
        }
    }

    /**
     * 在输出或者使用实体的时候，通过该方法，获取Map结构
     *
     * @param type
     *            类型，或者ref的引用的数据类型
     * @param isRef
     *            true if type is a reference, false otherwise.
     * @return 返回schema的map
     */
    public static Map<String, Object> getSchemaMap(String type, boolean isRef) {
        Map<String, Object> schemaMap = new HashMap<>();

        if (!isRef) {
            // 不是引用，输出类型定义
            schemaMap.put("type", type);
        } else {
            // originalRef keeps the bare type name next to the "$ref" path.
            schemaMap.put("originalRef", type);
            schemaMap.put("$ref", "#/definitions/".concat(type));
        }

        return schemaMap;
    }

    /**
     * 获取唯一的key值.<br>
     * 主要用于可能存在的循环的关联定义
     *
     * @param type
     *            类型KEY
     * @param id
     *            标识ID
     * @return the key.
     */
    public static String getRowKey(String type, Long id) {
        // id must not be null. Type "ItemDTO" with id 7 gives "ItemDTO_7".
        return type.concat("_").concat(id.toString());
    }

    /**
     * 获取数组元素的items引用结构
     *
     * @param type
     *            ref的引用的数据类型
     * @return the items.
     */
    public static Map<String, Object> getItemsMap(String type) {
        Map<String, Object> schemaMap = new HashMap<>();

        schemaMap.put("$ref", "#/definitions/".concat(type));

        return schemaMap;
    }

    /**
     * 获取key name
     *
     * @param var
     *            变量名称
     * @param prefix
     *            前缀
     * @return the key
     */
    public static String getKeyName(final String var, final String prefix) {
        // A null prefix throws here. The result always ends in "DTO".
        return prefix.concat(StringKit.captureName(var)).concat("DTO");
    }

}
