/*
 * Holds the named DBSource instances and the fallback page size that the SQL commands rely on:
 * each command fetches its data source here by key, and AbstractSQLCmd reads the page size when a
 * command sets none.
 */
package net.renratec.easyql.db;

import java.util.Map;

import net.renratec.easyql.kits.Utils;

public class DBSourceFactory {
    private Map<String, DBSource> dbSourceMap;
    private Integer defaultPageSize;

    public DBSourceFactory() {
    }

    public DBSourceFactory(Map<String, DBSource> dbSourceMap) {
        this.dbSourceMap = dbSourceMap;
    }

    /**
     * 通过名称获取DBSource
     *
     * @param key
     */
    public DBSource get(String key) {
        // Creating an empty map when none was supplied makes lookups on a factory built with the
        // no-arg constructor return null instead of throwing.
        if (null == dbSourceMap) {
            dbSourceMap = Utils.newMap();
        }
        return dbSourceMap.get(key);
    }

    /**
     * @return defaultPageSize
     */
    public Integer getDefaultPageSize() {
        return defaultPageSize;
    }

    /**
     * @param defaultPageSize 要设置的 defaultPageSize
     */
    public void setDefaultPageSize(Integer defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }
}
