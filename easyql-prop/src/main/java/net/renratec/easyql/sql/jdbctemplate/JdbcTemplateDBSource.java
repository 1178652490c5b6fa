/*
 * Runs the SQL an SQLObject carries through one JdbcTemplate, binding its parameter values by
 * position, and wraps the answers in the shapes DBSource asks for. Reads go through list, which
 * get, select and page build on. Writes go through update, which insert and delete reuse. call
 * prepares its own CallableStatement. The template is the only state held.
 */
package net.renratec.easyql.sql.jdbctemplate;

import java.sql.CallableStatement;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.db.DBSource;
import net.renratec.easyql.db.parse.PageObject;
import net.renratec.easyql.db.parse.SQLObject;
import net.renratec.easyql.kits.Utils;

import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DBSource over one JdbcTemplate; the SQL takes its values as parameters.
 */
public class JdbcTemplateDBSource implements DBSource {

    private final JdbcTemplate jdbcTemplate;

    public JdbcTemplateDBSource(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    /**
     * The rows under "list".
     */
    @Override
    public Map<String, List<Map<String, Object>>> select(SQLObject sqlObject) {
        return Collections.singletonMap("list", list(sqlObject));
    }

    /**
     * {pageIndex, pageSize, total, list}
     */
    @Override
    public Map page(SQLObject sqlObject) {
        PageObject pageObject = sqlObject.getPageObject();
        Map<String, Object> page = Utils.newMap();
        page.put("pageIndex", pageObject.getPageIndex());
        page.put("pageSize", pageObject.getPageSize());
        // Count and rows are two separate queries that use the same parameter array, so
        // getCountSql must use the same placeholders in the same order as getSQL.
        page.put("total", jdbcTemplate.queryForObject(pageObject.getCountSql(), Long.class, params(sqlObject)));
        page.put("list", list(sqlObject));
        return page;
    }

    @Override
    public List<Map<String, Object>> list(SQLObject sqlObject) {
        return jdbcTemplate.queryForList(sqlObject.getSQL(), params(sqlObject));
    }

    @Override
    public int insert(SQLObject sqlObject, Object entity) {
        // The entity is not used; an insert answers only the affected row count.
        return update(sqlObject);
    }

    @Override
    public int update(SQLObject sqlObject) {
        return jdbcTemplate.update(sqlObject.getSQL(), params(sqlObject));
    }

    @Override
    public int delete(SQLObject sqlObject) {
        return update(sqlObject);
    }

    /**
     * Result sets and update counts by JdbcTemplate's names: "#result-set-1", "#update-count-1".
     */
    @Override
    public Map<String, List<Map<String, Object>>> call(SQLObject sqlObject) {
        Map result = jdbcTemplate.call(con -> {
            CallableStatement cs = con.prepareCall(sqlObject.getSQL());
            // Values bind from index 1 in list order. The empty declared-parameter list leaves
            // JdbcTemplate to name each returned result set and update count.
            new ArgumentPreparedStatementSetter(params(sqlObject)).setValues(cs);
            return cs;
        }, Collections.emptyList());
        return result;
    }

    /**
     * The first row under its SQL text.
     */
    @Override
    public Map<String, Map<String, Object>> selectOne(SQLObject sqlObject) {
        return Collections.singletonMap(sqlObject.getSQL(), get(sqlObject));
    }

    /**
     * The first row, or null when there is none.
     */
    @Override
    public Map<String, Object> get(SQLObject sqlObject) {
        List<Map<String, Object>> rows = list(sqlObject);
        // All rows are read before the first is taken. When no row matches, this gives null
        // instead of the exception that queryForMap would raise.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Object[] params(SQLObject sqlObject) {
        // The order of getParamValues must match the ? placeholders, since binding is positional.
        return sqlObject.getParamValues().toArray();
    }
}
