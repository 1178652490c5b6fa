/*
 * Builds a SQLCommandMapper from a parsed script method call, reading the SQL either from named
 * parameters or from a single argument, then choosing the query mode from the method's left-hand
 * name. The named-parameter form also carries cache settings, a datasource key and paging.
 * wrapPager must run before the mode check, because page mode requires the PageArg it attaches. In
 * both forms the bound variables are extracted from the final SQL text by SqlCommandWrap.
 */
package net.renratec.easyql.script.run;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.PageArg;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;
import net.renratec.easyql.mapping.wrap.SqlCommandWrap;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.ValueDef;

/**
 * @描述 构建SQL执行器
 */
public class SqlCommandBuilder {
    /**
     * 配置的SQL语句
     */
    public static final String SQL = "sql";

    /**
     * 数据源的名称
     */
    public static final String DB_KEY = "dbNameKey";

    /**
     * 分页表达的页码
     */
    public static final String PAGE_NO = "pageNo";

    /**
     * 分页表达的 页码大小
     */
    public static final String PAGE_SIZE = "pageSize";

    /**
     * <p>builder.</p>
     *
     * @param name           a {@link java.lang.String} object
     * @param scriptMethodDef a {@link net.renratec.easyql.script.parse.objs.ScriptMethodDef} object
     * @param qlContext      a {@link net.renratec.easyql.QlContext} object
     * @return a {@link net.renratec.easyql.mapping.ICommandMapper} object
     */
    public static ICommandMapper builder(String name, ScriptMethodDef scriptMethodDef, QlContext qlContext) {
        SQLCommandMapper sqlCommandMapper = new SQLCommandMapper();
        sqlCommandMapper.setName(name);
        // 验证是否是一个对象的方式构建SqlRequestCommand
        if (scriptMethodDef.isObjectParamOfMethod()) {
            // useCache and expired are read raw and cast directly, so they must be a Boolean and
            // an Integer; a non-null value of any other type fails with ClassCastException.
            Object obj = HttpCommandBuilder.getValue("useCache", scriptMethodDef.getMethodParams());
            if (null != obj) {
                sqlCommandMapper.setUseCache((Boolean) obj);
            }
            // 设置过期时间
            obj = HttpCommandBuilder.getValue("expired", scriptMethodDef.getMethodParams());
            if (null != obj) {
                sqlCommandMapper.setCacheExpired((Integer) obj);
            }

            // 设置数据源的名称
            String dbKey = HttpCommandBuilder.getString(DB_KEY, scriptMethodDef.getMethodParams(), qlContext);
            if (StringKit.isNotBlank(dbKey)) {
                sqlCommandMapper.setDatasourceKey(dbKey);
            }


            // Only the named-parameter form calls wrapPager, so a page query written with a single
            // SQL argument has only whatever page the new mapper starts with.
            wrapPager(scriptMethodDef, sqlCommandMapper);

            // 解析SQL语句
            String sql = HttpCommandBuilder.getString(SQL, scriptMethodDef.getMethodParams(), qlContext);
            if (StringKit.isBlank(sql)) {
                throw new CheckException("SQL 请求的sql语句 不能为空, 请检查配置的脚本");
            }
            sqlCommandMapper.setTarget(sql);
            sqlCommandMapper.setArgs(SqlCommandWrap.parseVarArgs(sql));
        } else {
            // Single-argument form: a literal SQL string is used as it is; otherwise the
            // argument's raw text is treated as a variable name whose context value is converted
            // to text.
            String target = (String) scriptMethodDef.getMethodParam().getRealValue();
            // 未直接给出SQL时，按变量引用从上下文中取值
            if (StringKit.isBlank(target)) {
                JsonNode temp = qlContext.getValue(scriptMethodDef.getMethodParam().getValue());
                target = null == temp ? null : temp.asText();
            }
            if (StringKit.isBlank(target)) {
                throw new CheckException("SQL请求的 sql 语句为空，请检查配置的脚本");
            }
            sqlCommandMapper.setTarget(target);
            sqlCommandMapper.setArgs(SqlCommandWrap.parseVarArgs(target));
        }
        // 设置是否是单个查询还是多条（分页或者全部） 数据
        if ("get".equalsIgnoreCase(scriptMethodDef.getLeft())) {
            sqlCommandMapper.setSelectOne(true);
        } else if ("page".equalsIgnoreCase(scriptMethodDef.getLeft())) {
            if (null == sqlCommandMapper.getPage()) {
                throw new CheckException("执行分页查询失败，未传入分页的参数绑定");
            }
            sqlCommandMapper.setQueryPage(true);
        } else {
            sqlCommandMapper.setQueryList(true);
        }

        return sqlCommandMapper;
    }

    /**
     * 包装分页 pageIndex, pageSize
     *
     * @param scriptMethodDef
     * @param sqlCommandMapper
     */
    public static void wrapPager(ScriptMethodDef scriptMethodDef, SQLCommandMapper sqlCommandMapper) {
        // Each paging value is either a literal, cast to Integer from the real value, or a
        // variable name kept as text; an absent parameter leaves the number null and the name
        // empty.
        ValueDef pageNoDef = scriptMethodDef.getMethodParams().get(PAGE_NO);
        String pageNoVar = "";
        Integer pageNo = null;
        if (pageNoDef != null) {
            if (pageNoDef.getRealValue() != null) {
                pageNo = (Integer) pageNoDef.getRealValue();
            } else {
                pageNoVar = pageNoDef.getValue();
            }
        }
        String pageSizeVar = "";
        Integer pageSize = null;
        ValueDef pageSizeDef = scriptMethodDef.getMethodParams().get(PAGE_SIZE);
        if (pageSizeDef != null) {
            if (pageSizeDef.getRealValue() != null) {
                pageSize = (Integer) pageSizeDef.getRealValue();
            } else {
                pageSizeVar = pageSizeDef.getValue();
            }
        }

        // A PageArg is built only when a page number is given, so a pageSize without pageNo is
        // dropped. Example: pageNo: 2 with pageSize: size gives pageIndex 2, an empty
        // pageIndexVar, a null pageSize and pageSizeVar size.
        if ((StringKit.isNotBlank(pageNoVar)) || pageNo != null) {
            PageArg pageArg = new PageArg();
            pageArg.setPageIndexVar(pageNoVar);
            pageArg.setPageIndex(pageNo);

            pageArg.setPageSize(pageSize);
            pageArg.setPageSizeVar(pageSizeVar);

            sqlCommandMapper.setPage(pageArg);
        }
    }


}
