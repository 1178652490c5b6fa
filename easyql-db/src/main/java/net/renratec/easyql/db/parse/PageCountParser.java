package net.renratec.easyql.db.parse;

/**
 * 分页的总数查询
 */
public class PageCountParser {

	/**
	 * Counts the rows of the whole query: "select * from t where a = ?" gives
	 * "select count(1) from (select * from t where a = ?) t_count", with the same parameters.
	 */
	public static String getSmartCountSql(String sql) {
		return "select count(1) from (" + sql + ") t_count";
	}
}
