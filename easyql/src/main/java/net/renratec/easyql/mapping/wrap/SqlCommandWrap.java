/*
 * Converts a SQL command definition into a SQLCommandMapper. wrap copies the plain fields and
 * collects the '#{…}' and '${…}' variables of the SQL text through parseVarArgs. It also builds
 * conditional appends, group-by and order-by args, and paging info from the matching maps. The
 * constructor's parser, built with SqlTokenHandler, is used only on the if-expressions of appends,
 * and the static parseVarArgs also serves each append's SQL fragment.
 */
package net.renratec.easyql.mapping.wrap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.Arg;
import net.renratec.easyql.mapping.bean.Condition;
import net.renratec.easyql.mapping.bean.PageArg;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;
import net.renratec.easyql.model.QlCommandDTO;
import net.renratec.easyql.parse.GenericTokenParser;
import net.renratec.easyql.parse.SqlTokenHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlCommandWrap implements ICommandWrap {

    private static final Logger log = LoggerFactory.getLogger(SqlCommandWrap.class);

    private GenericTokenParser defaultParser;

    public SqlCommandWrap() {
        this.defaultParser = new GenericTokenParser("#{", "}", new SqlTokenHandler());
    }

    @Override
    public ICommandMapper wrap(QlCommandDTO qlQuery) {
        SQLCommandMapper sqlQuery = new SQLCommandMapper();
        sqlQuery.setName(qlQuery.getName());
        sqlQuery.setTarget(qlQuery.getTarget());

        sqlQuery.setArgs(parseVarArgs(qlQuery.getTarget()));

        sqlQuery.setCheckDefs(qlQuery.getAsserts());

        if (qlQuery.getSqlType() != null) {
            sqlQuery.setSqlType(qlQuery.getSqlType());
        }

        // Caching is turned on only for a positive expiry, and null or zero keeps the mapper's
        // defaults.
        if (qlQuery.getCacheExpired() != null && qlQuery.getCacheExpired() > 0) {
            sqlQuery.setUseCache(Boolean.TRUE);
            sqlQuery.setCacheExpired(qlQuery.getCacheExpired());
        }

        sqlQuery.setAppends(wrapCondition(qlQuery.getAppends()));
        if (Utils.isNotEmpty(qlQuery.getGroupBys())) {
            sqlQuery.setGroupBys(wrapGroupOrderBy(qlQuery.getGroupBys()));
        }
        if (Utils.isNotEmpty(qlQuery.getOrderBys())) {
            sqlQuery.setOrderBys(wrapGroupOrderBy(qlQuery.getOrderBys()));
        }
        // Any non-empty page map switches the query to paged mode, even when wrapPage finds no
        // recognised variable.
        if (Utils.isNotEmpty(qlQuery.getPage())) {
            sqlQuery.setPage(wrapPage(qlQuery.getPage()));
            sqlQuery.setQueryPage(Boolean.TRUE);
        }

        sqlQuery.setDatasourceKey(qlQuery.getDatasourceKey());

        return sqlQuery;
    }

    /**
     * Each entry becomes one Arg whose name and express are the key and whose variable is the
     * value's text. The LinkedList keeps the iteration order of the map.
     */
    private List<Arg> wrapGroupOrderBy(Map<String, Object> orderParams) {
        List<Arg> argList = new LinkedList<>();
        orderParams.forEach((k, v) -> {
            if (log.isDebugEnabled()) {
                log.debug("order by condition {}, {}", k, v);
            }
            Arg arg = new Arg();
            arg.setName(k);
            arg.setExpress(k);
            arg.setVariable(v.toString());
            argList.add(arg);
        });
        return argList;
    }

    private PageArg wrapPage(Map<String, Object> pageParams) {
        PageArg arg = new PageArg();
        try {
            pageParams.forEach((k, v) -> {
                // Only the first placeholder of each value is used, and it is split at ':'. For
                // example 'pageSize:10' gives 'pageSize', which sets the page size variable.
                // 'pageIndex' and 'pageNo' set the index variable, because the check is a contains
                // on that joined text.
                String[] val = StringKit.execute(v.toString()).get(0).split(":");
                String exprVar = val[0];
                if ("pageIndex,pageNo".contains(exprVar)) {
                    arg.setPageIndexVar(exprVar);
                }
                if ("pageSize".equals(exprVar)) {
                    arg.setPageSizeVar(exprVar);
                }

            });
            return arg;
        }
        catch (Exception e) {
            throw new EasyQlException("解析JSON格式失败：分页属性配置不正确", e);
        }
    }

    private List<Condition> wrapCondition(List<Map<String, Object>> appends) {
        List<Condition> result = new LinkedList<>();
        if (null != appends && !appends.isEmpty()) {
            appends.stream().forEach(e -> {
                e.keySet().stream().forEach(key -> {
                    Condition condition = new Condition();
                    // 条件判断
                    if (log.isDebugEnabled()) {
                        log.debug("条件 = {}, 结果 = {}", key, e.get(key));
                    }
                    // Each key is an if-expression, parsed with the SQL token handler. Its value
                    // is the fragment stored as the result, and it must be a String because of the
                    // cast below.
                    condition.setIfExpress(defaultParser.parse(key));
                    String value = (String) e.get(key);
                    condition.setResult(value);
                    condition.setArgs(parseVarArgs(value));
                    result.add(condition);
                });
            });
            return result;
        }
        return result;
    }

    /**
     * 解析变量获取
     *
     * @param oriString 字符串
     * @return VarArgs集合
     */
    public static List<Arg> parseVarArgs(String oriString) {
        List<String> argStrs = StringKit.execute(oriString);
        List<Arg> varArgs = new LinkedList<>();
        if (Utils.isNotEmpty(argStrs)) {
            argStrs.forEach(tmpVar -> {
                int index;
                Arg varArg = new Arg();
                varArg.setVariable(tmpVar);
                // The first occurrence of '{name}' decides the kind: a '$' before it marks a
                // '${…}' text replacement, and anything else marks a '#{…}' variable. Example:
                // 'where id=#{id} order by ${col}' gives '#{id}' with replace false and '${col}'
                // with replace true.
                index = oriString.indexOf("{".concat(tmpVar).concat("}"));
                if ("$".charAt(0) == oriString.charAt(index - 1)) {
                    varArg.setName("${".concat(tmpVar).concat("}"));
                    varArg.setReplace(true);
                }
                else {
                    varArg.setName("#{".concat(tmpVar).concat("}"));
                    varArg.setReplace(false);
                }
                varArgs.add(varArg);
            });
        }
        return varArgs;
    }
}
