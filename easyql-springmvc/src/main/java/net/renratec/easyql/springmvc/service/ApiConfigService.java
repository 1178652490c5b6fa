/*
 * Manages API definitions stored in the e_api_config table and their groups in e_api_group through
 * JdbcTemplate, and keeps the in-memory definition loaders in step with those rows. The add and
 * update methods first prefix the submitted path with getBasePath, then write the row, then hand
 * the JSON or script definition to StringDefinitionLoader or ScriptDefinitionLoader. When appEnv
 * is 4, only entries with status "3" are loaded. Deleting only sets status "4", which the listing
 * queries exclude, and then removes the cached path. The read methods serve cache loading, a
 * group/API tree for the console, and group and API listings.
 */
package net.renratec.easyql.springmvc.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.loader.StringDefinitionLoader;
import net.renratec.easyql.script.loader.ScriptDefinitionLoader;
import net.renratec.easyql.springmvc.controller.dtos.ApiConfigDTO;
import net.renratec.easyql.springmvc.controller.dtos.EasyQlResult;
import net.renratec.easyql.springmvc.service.bean.ApiConfig;
import net.renratec.easyql.springmvc.service.bean.ApiConfigTree;
import net.renratec.easyql.springmvc.service.bean.ApiGroup;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.HtmlUtils;

@Service
public class ApiConfigService {
    private static final Logger log = LoggerFactory.getLogger(ApiConfigService.class);

    /**
     * Normalised lazily by getEasyQlApiPath, which replaces a blank value with the default and
     * appends a trailing slash, then writes the result back here.
     */
    @Value("${easyql.api.path:}")
    private String easyQlApiPath;
    /**
     * getBasePath may rewrite this field to drop a trailing slash, so after the first call it no
     * longer holds the raw configured value.
     */
    @Value("${server.servlet.context-path:}")
    private String contextPath;
    // 应用运行环境
    @Value("${running.environment:1}")
    private Integer appEnv;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private StringDefinitionLoader stringDefinitionLoader;

    @Autowired
    private ScriptDefinitionLoader scriptDefinitionLoader;

    /**
     * Joins the context path and the API path so that stored paths carry both. For example,
     * context "/app/" becomes "/app" and API path "/easyql" becomes "/easyql/", giving
     * "/app/easyql/". A lone "/" context becomes "", so the result is just the API path.
     */
    public String getBasePath() {
        // 没有指定上下文路径，采用默认路径
        if (StringKit.isBlank(contextPath)) {
            return getEasyQlApiPath();
        }
        // Stripping the trailing slash keeps the join from doubling it when the API path starts
        // with one. The stripped value is stored back, so later calls skip this branch.
        if (contextPath.endsWith("/")) {
            if (contextPath.length() == 1) {
                contextPath = "";
            } else {
                contextPath = contextPath.substring(0, contextPath.length() - 1);
            }
        }
        return contextPath.concat(getEasyQlApiPath());
    }

    /**
     * Returns the configured prefix, or EasyQlConst.DEFAULT_API_PREFIX when it is blank, always
     * ending in one slash. Because the result is written back to the field, later calls only log
     * and return it.
     */
    public String getEasyQlApiPath() {
        if (StringKit.isBlank(easyQlApiPath)) {
            log.info("未指定easyql api的工作路径，采用默认工作路径: {}", EasyQlConst.DEFAULT_API_PREFIX);
            easyQlApiPath = EasyQlConst.DEFAULT_API_PREFIX;
        } else {
            log.info("easyql api的工作路径为：{}", easyQlApiPath);
        }

        // The trailing slash lets callers append the submitted API path directly after the prefix.
        if (!easyQlApiPath.endsWith("/")) {
            easyQlApiPath = easyQlApiPath + "/";
        }

        return easyQlApiPath;
    }

    /**
     * Merges encoding and responseType into the submitted command JSON, stores it, and then loads
     * the definition with method and path added. The map is serialised before those two keys are
     * put, so method and path reach the loader but not config_json.
     */
    @Deprecated
    public EasyQlResult addJsonConfig(ApiConfigDTO apiConfigDTO) {
        // 添加easyql的前缀
        apiConfigDTO.setApiPath(getBasePath() + apiConfigDTO.getApiPath());
        Map<String, Object> map = JsonKit.toMap(apiConfigDTO.getCommandJson());
        if (StringKit.isNotBlank(apiConfigDTO.getEncoding())) {
            map.put("encoding", apiConfigDTO.getEncoding());
        }
        if (StringKit.isNotBlank(apiConfigDTO.getResponseType())) {
            // responseType goes inside the existing "response" object of the command JSON, not at
            // the top level.
            Map<String, Object> map2 = (Map<String, Object>) map.get("response");
            map2.put("responseType", apiConfigDTO.getResponseType());
            map.put("response", map2);
        }
        apiConfigDTO.setCommandJson(JsonKit.toJson(map));
        // The row is inserted before the loader sees the definition, so if the insert throws,
        // nothing is loaded.
        Integer pkKey = addConfig(apiConfigDTO);

        map.put("method", apiConfigDTO.getMethod());
        map.put("path", apiConfigDTO.getApiPath());
        parseJsonDef(pkKey, apiConfigDTO, JsonKit.toJson(map));
        return EasyQlResult.ok(pkKey);
    }

    /**
     * Follows the same flow as the JSON variant, but the script text in configScript is stored
     * unchanged and passed to the script loader. The result carries the generated id.
     */
    public EasyQlResult addScriptConfig(ApiConfigDTO apiConfigDTO) {
        // 添加easyql的前缀
        apiConfigDTO.setApiPath(getBasePath() + apiConfigDTO.getApiPath());
        Integer pkKey = addConfig(apiConfigDTO);
        // 解析配置脚本
        parseScriptDef(pkKey, apiConfigDTO);
        return EasyQlResult.ok(pkKey);
    }

    /**
     * Inserts one row and returns its generated key through GeneratedKeyHolder. Parameter
     * positions 1 to 14 must follow the column list in insertSql.
     */
    @Transactional
    public Integer addConfig(ApiConfigDTO apiConfigDTO) {
        String insertSql = "INSERT INTO e_api_config (method, name, group_id, path, config_json, `desc`, status, " +
                "created_time,header_json,request_json,response_json, config_type, api_type, config_script) VALUES (?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?);";
        KeyHolder keyHolder = new GeneratedKeyHolder();
        jdbcTemplate.update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
                // RETURN_GENERATED_KEYS is what makes the new id available to keyHolder after the
                // update.
                PreparedStatement ps = connection.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, apiConfigDTO.getMethod());
                ps.setString(2, apiConfigDTO.getApiName());
                ps.setInt(3, apiConfigDTO.getGroupId());
                ps.setString(4, apiConfigDTO.getApiPath());
                ps.setString(5, apiConfigDTO.getCommandJson());
                ps.setString(6, apiConfigDTO.getDesc());
                ps.setString(7, apiConfigDTO.getStatus());
                // created_time is taken from the JVM clock at insert time, not from a database
                // default.
                ps.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
                // The header, request and response JSON columns are built from the DTO by
                // ParamHelper rather than copied from a single field.
                ps.setString(9, ParamHelper.buildHeaderJson(apiConfigDTO));
                ps.setString(10, ParamHelper.buildBodyJson(apiConfigDTO));
                ps.setString(11, ParamHelper.buildResponseJson(apiConfigDTO));
                ps.setInt(12, apiConfigDTO.getConfigType());
                ps.setInt(13, apiConfigDTO.getApiType());
                ps.setString(14, apiConfigDTO.getConfigScript());
                return ps;
            }
        }, keyHolder);

        // The generated key is narrowed to int with intValue.
        return keyHolder.getKey().intValue();
    }

    /**
     * Reads the row's stored path before updating, so that after the new definition is loaded, the
     * cache entry under the old path can be dropped if the prefixed path changed. Reloading
     * happens only when the update touched a row.
     */
    @Deprecated
    public EasyQlResult updateJsonData(ApiConfigDTO apiConfigDTO) {
        // 添加easyql的前缀
        apiConfigDTO.setApiPath(getBasePath() + apiConfigDTO.getApiPath());
        Map<String, Object> map = JsonKit.toMap(apiConfigDTO.getCommandJson());
        if (StringKit.isNotBlank(apiConfigDTO.getEncoding())) {
            map.put("encoding", apiConfigDTO.getEncoding());
        }
        if (StringKit.isNotBlank(apiConfigDTO.getResponseType())) {
            Map<String, Object> map2 = (Map<String, Object>) map.get("response");
            map2.put("responseType", apiConfigDTO.getResponseType());
            map.put("response", map2);
        }
        apiConfigDTO.setCommandJson(JsonKit.toJson(map));
        Map<String, Object> params = Utils.newMap();
        params.put("id", apiConfigDTO.getId());
        // The lookup must come before update, because afterwards the row already holds the new
        // path.
        List<ApiConfig> list = query(params);
        String originalUri = "";
        if (Utils.isNotEmpty(list)) {
            originalUri = list.get(0).getPath();
        }
        int row = update(apiConfigDTO);
        if (row > 0) {
            map.put("method", apiConfigDTO.getMethod());
            map.put("path", apiConfigDTO.getApiPath());
            // parseJsonDef only tests its first argument for null, so the positive row count is
            // enough to trigger loading.
            parseJsonDef(row, apiConfigDTO, JsonKit.toJson(map));

            // 原始path不等于最新的path，则清除缓存
            if (!Objects.equals(originalUri, apiConfigDTO.getApiPath())) {
                // The entry is removed from stringDefinitionLoader under the path that was stored
                // before this update.
                stringDefinitionLoader.remove(originalUri);
            }
        }
        return EasyQlResult.ok(apiConfigDTO.getId());
    }

    /**
     * Mirrors updateJsonData for scripts: the new script goes to scriptDefinitionLoader, while a
     * changed old path is removed from stringDefinitionLoader.
     */
    public EasyQlResult updateScriptData(ApiConfigDTO apiConfigDTO) {
        // 添加easyql的前缀
        apiConfigDTO.setApiPath(getBasePath() + apiConfigDTO.getApiPath());
        Map<String, Object> params = Utils.newMap();
        params.put("id", apiConfigDTO.getId());
        List<ApiConfig> list = query(params);
        String originalUri = "";
        if (Utils.isNotEmpty(list)) {
            originalUri = list.get(0).getPath();
        }
        int row = update(apiConfigDTO);
        if (row > 0) {
            // The row count stands in the key position; parseScriptDef only checks it for null.
            parseScriptDef(row, apiConfigDTO);
            // 原始path不等于最新的path，则清除缓存
            if (!Objects.equals(originalUri, apiConfigDTO.getApiPath())) {
                stringDefinitionLoader.remove(originalUri);
            }
        }
        return EasyQlResult.ok(apiConfigDTO.getId());
    }

    /**
     * Overwrites every listed column of the row with the given id from the DTO, and returns the
     * affected row count, which is 0 when no row has that id. config_type and created_time are
     * left untouched.
     */
    @Transactional
    public int update(ApiConfigDTO apiConfigDTO) {
        StringBuilder sql = new StringBuilder("UPDATE e_api_config set");
        sql.append(" method=?");
        sql.append(", name=?");
        sql.append(", path=?");
        sql.append(", config_json=?");
        sql.append(", `desc` = ?");
        sql.append(", status = ?");
        sql.append(", header_json=?");
        sql.append(", request_json=?");
        sql.append(", response_json=?");
        sql.append(", group_id=?");
        sql.append(", api_type=?");
        sql.append(", config_script=?");
        sql.append(" where id=?");
        // Placeholders 1 to 12 follow the SET clause in order, and 13 binds the id for the WHERE
        // clause.
        return jdbcTemplate.update(sql.toString(), new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setString(1, apiConfigDTO.getMethod());
                ps.setString(2, apiConfigDTO.getApiName());
                ps.setString(3, apiConfigDTO.getApiPath());
                ps.setString(4, apiConfigDTO.getCommandJson());
                ps.setString(5, apiConfigDTO.getDesc());
                ps.setString(6, apiConfigDTO.getStatus());
                ps.setString(7, ParamHelper.buildHeaderJson(apiConfigDTO));
                ps.setString(8, ParamHelper.buildBodyJson(apiConfigDTO));
                ps.setString(9, ParamHelper.buildResponseJson(apiConfigDTO));
                ps.setInt(10, apiConfigDTO.getGroupId());
                ps.setInt(11, apiConfigDTO.getApiType());
                ps.setString(12, apiConfigDTO.getConfigScript());
                ps.setLong(13, apiConfigDTO.getId());
            }
        });
    }

    /**
     * Soft delete: looks the row up first to learn its path, returns 0 if it is absent, otherwise
     * sets status "4" and drops the cached definition. The row stays in the table; selectTree and
     * the Swagger query filter out status '4'.
     */
    public int delete(Long id) {
        Map<String, Object> params = Utils.newMap();
        params.put("id", id);
        List<ApiConfig> apiConfigList = query(params);
        if (Utils.isEmpty(apiConfigList)) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE e_api_config set status=? where id=?");
        int row = jdbcTemplate.update(sql.toString(), new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setString(1, "4");
                ps.setLong(2, id);
            }
        });
        // 删除解析缓存
        if (row > 0) {
            // Uses the path read before the status change, which the UPDATE leaves as it was.
            stringDefinitionLoader.remove(apiConfigList.get(0).getPath());
        }
        return row;
    }

    /**
     * Selects rows whose status qualifies for the current appEnv: '1', '2' or '3' unless appEnv is
     * 4, and only '3' when it is. The returned list is not filtered further.
     */
    public List<ApiConfig> loadForCache() {
        StringBuilder querySql = new StringBuilder("select * from e_api_config ");
        // 非正式环境，测试，发布环境，生产环境，需要加载到内存中
        if (appEnv.intValue() != 4) {
            querySql.append(" where status in ('1','2','3')");
        } else { // 生产环境
            querySql.append(" where status='3'");
        }
        return queryResult(querySql.toString(), Utils.newList());
    }

    /**
     * Builds an AND-only filter from the map. The keys name, path, configJson, desc, status and id
     * each add "column = ?"; null values and any other keys are ignored, so an empty map returns
     * every row. For example, {id:7} gives "select * from e_api_config where 1=1  and id = ?" with
     * [7].
     */
    public List<ApiConfig> query(Map<String, Object> params) {
        log.info("查询配置信息请求参数：{}", JsonKit.toJson(params));
        // "where 1=1" lets every condition start with " and " without treating the first one
        // specially.
        String querySql = "select * from e_api_config where 1=1 ";
        List<Object> realParams = new LinkedList<>();
        StringBuilder updateCondition = new StringBuilder();
        params.forEach((k, v) -> {
            if (Objects.nonNull(v)) {
                String condition = null;
                if ("name".equals(k)) {
                    condition = "name = ?";
                } else if ("path".equals(k)) {
                    condition = "path = ?";
                } else if ("configJson".equals(k)) {
                    condition = "config_json = ?";
                } else if ("desc".equals(k)) {
                    condition = "`desc` = ?";
                } else if ("status".equals(k)) {
                    condition = "status = ?";
                } else if ("id".equals(k)) {
                    condition = "id = ?";
                }

                if (StringKit.isNotEmpty(condition)) {
                    updateCondition.append(" and ").append(condition);
                    // Each value is added in the same step as its condition, so parameter order
                    // matches placeholder order whatever order the map iterates in.
                    realParams.add(v);
                }
            }
        });
        return queryResult(querySql.concat(updateCondition.toString()), realParams);

    }

    /**
     * Runs the query with positional parameters and maps every e_api_config column into an
     * ApiConfig. The query must therefore return all of these columns, as reading a missing column
     * label raises SQLException.
     */
    private List<ApiConfig> queryResult(String query, List<Object> realParams) {
        List<ApiConfig> listResult = jdbcTemplate.query(query, realParams.toArray(),
                (rs, rowNum) -> {
                    ApiConfig apiConfig = new ApiConfig();
                    apiConfig.setId(rs.getLong("id"));
                    apiConfig.setName(rs.getString("name"));
                    apiConfig.setMethod(rs.getString("method"));
                    apiConfig.setGroupId(rs.getInt("group_id"));
                    apiConfig.setPath(rs.getString("path"));
                    apiConfig.setConfigJson(rs.getString("config_json"));
                    apiConfig.setHeadJson(rs.getString("header_json"));
                    apiConfig.setReqJson(rs.getString("request_json"));
                    apiConfig.setResJson(rs.getString("response_json"));
                    apiConfig.setDesc(rs.getString("desc"));
                    apiConfig.setStatus(rs.getString("status"));
                    apiConfig.setCreatedTime(rs.getTimestamp("created_time").toLocalDateTime());
                    apiConfig.setConfigScript(rs.getString("config_script"));
                    apiConfig.setConfigType(rs.getInt("config_type"));
                    apiConfig.setApiType(rs.getInt("api_type"));
                    return apiConfig;
                });
        return listResult;
    }

    /**
     * Inserts a group from the prefix, name and remark keys with the current time and status "1",
     * the status that selectTree and apiGroupList list.
     */
    public EasyQlResult addGroup(Map<String, Object> params) {
        log.info("插入配置组表信息：{}", JsonKit.toJson(params));
        String insertSql = "INSERT INTO e_api_group (prefix, name, remark, created_time, status) VALUES (?,?,?,?,?)";
        jdbcTemplate.update(insertSql, params.get("prefix"), params.get("name"), params.get("remark"), LocalDateTime.now(), "1");
        return EasyQlResult.ok();
    }

    /**
     * Partial update: only prefix, name, remark and status with non-null values become SET items.
     * A null id returns an error result, and a map with nothing to change returns ok without
     * touching the database. For example, {id:5, name:"a", remark:null} runs "UPDATE e_api_group
     * set name = ? where id = ?" with ["a", 5].
     */
    public EasyQlResult editGroup(Map<String, Object> params) {
        log.info("修改配置组表请求参数: {}", JsonKit.toJson(params));
        String updateSql = "UPDATE e_api_group set %s where id = ?";
        List<Object> realParams = new LinkedList<>();
        StringBuilder updateCondition = new StringBuilder();
        Object id = params.get("id");
        if (Objects.nonNull(id)) {
            params.forEach((k, v) -> {
                if (Objects.nonNull(v)) {
                    String condition = null;
                    if ("prefix".equals(k)) {
                        condition = "prefix = ?";
                    } else if ("name".equals(k)) {
                        condition = "name = ?";
                    } else if ("remark".equals(k)) {
                        condition = "remark = ?";
                    } else if ("status".equals(k)) {
                        condition = "status = ?";
                    }

                    if (StringKit.isNotEmpty(condition)) {
                        // Each item is prefixed with a comma and substring(1) later drops the
                        // first one, so ",name = ?,remark = ?" becomes "name = ?,remark = ?".
                        updateCondition.append(",").append(condition);
                        realParams.add(v);
                    }
                }
            });
            // 没有要修改的字段
            if (updateCondition.length() == 0) {
                return EasyQlResult.ok();
            }
            // The id goes last to match the placeholder in "where id = ?".
            realParams.add(id);
            jdbcTemplate.update(String.format(updateSql, updateCondition.substring(1)), realParams.toArray());
            return EasyQlResult.ok();
        }
        return EasyQlResult.error("id is not empty!");
    }

    /**
     * Builds a two-level tree for the console, with active groups as parents and non-deleted APIs
     * as children linked by group_id. With a name filter, APIs match by substring on name or path,
     * and only groups holding a match are returned; no match gives an empty list. Without the
     * filter, every active group appears even if it has no APIs.
     */
    public EasyQlResult selectTree(Map<String, Object> params) {
        String sql = "select id,name,path,method,group_id groupId,api_type apiType from e_api_config where status <> '4' %s";
        Object name = params.get("name");
        String condition = "";
        List<Object> likeParams = new LinkedList<>();
        if (Objects.nonNull(name)) {
            condition = "and (name like ? or path like ?)";
            // The same "%name%" pattern is bound twice, once for each LIKE placeholder.
            likeParams.add("%" + name.toString() + "%");
            likeParams.add("%" + name.toString() + "%");
        }
        List<Map<String, Object>> configApiList = jdbcTemplate.queryForList(String.format(sql, condition), likeParams.toArray());
        if (StringKit.isNotEmpty(condition)) {
            condition = "";
            if (Utils.isNotEmpty(configApiList)) {
                // The matched APIs' group ids are parsed as integers and deduplicated, so groups
                // 3, 3, 5 give "and id in (3,5)".
                List<Integer> groupIds = configApiList.stream().mapToInt(p -> Integer.parseInt(p.get("groupId").toString())).distinct().boxed().collect(Collectors.toList());
                condition = "and id in (" + StringUtils.join(groupIds, ",") + ")";
            } else {
                // 没有匹配的接口，也就没有分组
                return EasyQlResult.ok(new ArrayList<>());
            }
        }
        // Each group row becomes a parent node with name as text, its id, and the prefix as its
        // only tag.
        List<ApiConfigTree> configTrees = jdbcTemplate.query(String.format("select * from e_api_group where status = '1' %s ", condition), (rs, rowNum) -> {
            ApiConfigTree tree = new ApiConfigTree();
            tree.setText(rs.getString("name"));
            tree.setId(rs.getInt("id"));
            tree.setTags(new String[]{rs.getString("prefix")});
            return tree;
        });
        List<ApiConfigTree> apiConfigTreeList = new ArrayList<>();

        configTrees.forEach(apiConfigTree -> {
            apiConfigTree.setSelectable(true);
            apiConfigTreeList.add(apiConfigTree);
            // Every group scans the whole API list, so its children keep the order the API query
            // returned them in.
            configApiList.forEach(map -> {
                if (Objects.equals(apiConfigTree.getId(), map.get("groupId"))) {
                    ApiConfigTree nodeTree = new ApiConfigTree();
                    nodeTree.setHref("../console/edit?id=" + map.get("id").toString());
                    StringBuilder sb = new StringBuilder();
                    // apiType "2" shows an inner label; any other type shows the escaped method as
                    // both the CSS class suffix and the visible text.
                    if (Objects.equals("2",map.get("apiType").toString())) {
                        sb.append("<span class='tree-inner'>内部</span>");
                    } else {
                        String method = HtmlUtils.htmlEscape(map.get("method").toString());
                        sb.append("<span class='tree-method-").append(method).append("'>").append(method).append("</span>");
                    }
                    // The path and name are HTML-escaped because the node text is rendered as
                    // markup; the path goes into the title attribute.
                    sb.append("<span class='tree-name' title='").append(HtmlUtils.htmlEscape(String.valueOf(map.get("path"))))
                            .append("'>").append(HtmlUtils.htmlEscape(map.get("name").toString())).append("</span>");
                    nodeTree.setId(Integer.parseInt(map.get("id").toString()));
                    nodeTree.setText(sb.toString());
                    nodeTree.setSelectable(true);
                    // The child list is created on the first match, so a group's nodes are only
                    // set when at least one API belongs to it.
                    if (Utils.isEmpty(apiConfigTree.getNodes())) {
                        apiConfigTree.setNodes(new ArrayList<>());
                    }
                    apiConfigTree.getNodes().add(nodeTree);
                }
            });
        });

        return EasyQlResult.ok(apiConfigTreeList);
    }

    /**
     * Returns groups whose status is not '4' and that own at least one api_type 1 API. Description
     * is the remark, or the name when the remark is blank, followed by the prefix in brackets; for
     * example, name "Orders", blank remark and prefix "ord" give "Orders[ord]".
     */
    public List<ApiGroup> getGroupInfo() {
        String sql = "select * from e_api_group where id in (select distinct group_id from e_api_config where e_api_group.status != '4' and api_type=1)";
        List<ApiGroup> listTags = jdbcTemplate.query(sql, (rs, rowNum) -> {
            ApiGroup apiGroup = new ApiGroup();
            String name = rs.getString("name");
            String remark = rs.getString("remark");
            String prefix = rs.getString("prefix");
            apiGroup.setId(rs.getInt("id"));
            apiGroup.setPrefix(rs.getString("prefix"));
            apiGroup.setName(name);
            apiGroup.setDescription((StringUtils.isBlank(remark) ? name : remark).concat(String.format("[%s]", prefix)));
            return apiGroup;
        });
        return listTags;
    }

    /**
     * Lists groups with status '1', newest first, filling only id and name.
     */
    public List<ApiGroup> apiGroupList() {
        String sql = "select * from e_api_group where status='1' order by created_time desc";
        List<ApiGroup> listTags = jdbcTemplate.query(sql, (rs, rowNum) -> {
            ApiGroup apiGroup = new ApiGroup();
            String name = rs.getString("name");
            apiGroup.setId(rs.getInt("id"));
            apiGroup.setName(name);
            return apiGroup;
        });
        return listTags;
    }

    /**
     * Loads the non-deleted APIs with api_type 1, taking each group's name from a correlated
     * subquery. The column aliases here are the labels the row mapper reads.
     */
    public List<ApiConfig> loadApiConfigForSwagger() {
        String sql = "select id,name,header_json headJson,request_json reqJson,response_json resJson,(select name from e_api_group where id = group_id) groupName, path, method, group_id groupId from e_api_config where status <> '4' and api_type=1";

        List<ApiConfig> apiConfigList = jdbcTemplate.query(sql, new RowMapper<ApiConfig>() {
            @Override
            public ApiConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                ApiConfig apiConfig = new ApiConfig();
                apiConfig.setId(rs.getLong("id"));
                apiConfig.setName(rs.getString("name"));
                apiConfig.setGroupName(rs.getString("groupName"));
                apiConfig.setPath(rs.getString("path"));
                apiConfig.setMethod(rs.getString("method"));
                apiConfig.setHeadJson(rs.getString("headJson"));
                apiConfig.setReqJson(rs.getString("reqJson"));
                apiConfig.setResJson(rs.getString("resJson"));
                apiConfig.setGroupId(rs.getInt("groupId"));
                return apiConfig;
            }
        });
        return apiConfigList;
    }

    /**
     * Loads the JSON definition into stringDefinitionLoader when pkKey is non-null. Outside appEnv
     * 4 any status is loaded; under appEnv 4 only status "3" is.
     */
    @Deprecated
    private void parseJsonDef(Integer pkKey, ApiConfigDTO apiConfigDTO, String commandJson) {
        // 插入成功，将其加载到解析器中
        if (pkKey != null) {
            // 非正式环境，测试，发布环境，生产环境，需要加载到内存中
            if (appEnv.intValue() != 4) {
                stringDefinitionLoader.load(commandJson, apiConfigDTO.getApiPath(), apiConfigDTO.getMethod(), apiConfigDTO.getApiType());
            } else { // 生产环境
                if ("3".equals(apiConfigDTO.getStatus())) {
                    stringDefinitionLoader.load(commandJson, apiConfigDTO.getApiPath(), apiConfigDTO.getMethod(), apiConfigDTO.getApiType());
                }
            }

        }
    }

    /**
     * Applies the same null and appEnv rule as parseJsonDef, but passes configScript to
     * scriptDefinitionLoader.
     */
    private void parseScriptDef(Integer pkKey, ApiConfigDTO apiConfigDTO) {
        // 插入成功，将其加载到解析器中
        if (pkKey != null) {
            // 非正式环境，测试，发布环境，生产环境，需要加载到内存中
            if (appEnv.intValue() != 4) {
                scriptDefinitionLoader.load(apiConfigDTO.getConfigScript(), apiConfigDTO.getApiPath(),
                        apiConfigDTO.getMethod(), apiConfigDTO.getApiType());
            } else { // 生产环境
                if ("3".equals(apiConfigDTO.getStatus())) {
                    scriptDefinitionLoader.load(apiConfigDTO.getConfigScript(), apiConfigDTO.getApiPath(),
                            apiConfigDTO.getMethod(), apiConfigDTO.getApiType());
                }
            }
        }
    }
}
