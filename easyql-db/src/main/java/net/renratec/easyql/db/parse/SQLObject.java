/*
 * Builds a SQL string step by step and collects parameter values in the order they are appended.
 * Callers add conditions, grouping and ordering, then paging. The paging step turns the SQL built
 * so far into a count query before it adds the limit clause.
 */
package net.renratec.easyql.db.parse;

import java.util.LinkedList;
import java.util.List;

public class SQLObject implements Cloneable {

	private final StringBuilder querySql   = new StringBuilder("");
	private       PageObject    pageObject = null;

	private final List<Object> paramValues = new LinkedList<>();

	public void appendFirst(String sqlStr) {
		this.querySql.append(sqlStr);
	}

	public void appendFirst(StringBuilder sqlStr) {
		this.querySql.append(sqlStr);
	}

	public void appendVarValue(Object value) {
		this.paramValues.add(value);
	}

	public void appendVarValues(LinkedList<?> values) {
		this.paramValues.addAll(values);
	}

	/**
	 * Only adds the "and" prefix; the caller tracks whether an earlier condition already exists.
	 */
	public void appendCondition(String sqlStr, boolean needAnd) {
		if (needAnd) {
			this.querySql.append(" and ");
		}

		this.querySql.append(sqlStr);
	}

	public void appendCondition(String sqlStr, Object value, Boolean needAnd) {
		this.appendCondition(sqlStr, needAnd);
		paramValues.add(value);
	}

	public void appendGroupBy(String value) {
		this.querySql.append(" group by ").append(value);
	}

	public void appendOrderBy(String value) {
		this.querySql.append(" order by ").append(value);
	}

	public void appendPage(Integer pageIndex, Integer pageSize) {
		pageObject = new PageObject();
		pageObject.setPageIndex(pageIndex);
		pageObject.setPageSize(pageSize);
		// Must run before the limit is appended so the count query excludes it.
		pageObject.setCountSql(countSql());

		// Page index is 1-based: page 3 with size 10 gives offset 20, so the clause is limit 20,
		// 10.
		this.querySql.append(String.format(" limit %d, %d", (pageIndex - 1) * pageSize, pageSize));
	}

	private String countSql() {
		return PageCountParser.getSmartCountSql(querySql.toString());
	}

	public List<Object> getParamValues() {
		return paramValues;
	}

	public String getSQL() {
		return querySql.toString();
	}

	public PageObject getPageObject() {
		return pageObject;
	}
}
