package net.renratec.easyql.db;

import java.util.List;
import java.util.Map;

import net.renratec.easyql.db.parse.SQLObject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DBSource接口, 定义用于操作数据库的库
 */
public interface DBSource {
	String DEFAULT_DB_NAME = "_default";
    /**
     * 获取Jdbc template对象
     *
     * @return JdbcTemplate
     */
    JdbcTemplate getJdbcTemplate();

    /**
     * @param sqlObject SqlObject
     * @deprecated 查询SQL
     */
    @Deprecated
    Map<String, List<Map<String, Object>>> select(SQLObject sqlObject);
    
    /**
     * 已分页方式查询SQL
     * @param sqlObject SqlObject
     * @return 分页结果
     */
    Map page(SQLObject sqlObject);
    
    /**
     * 直接返回List查询SQL
     * @param sqlObject SqlObject
     * @return 记录列表
     */
    List<Map<String, Object>> list(SQLObject sqlObject);

    /**
     * 插入数据
     *
     * @param sqlObject SqlObject
     */
    int insert(SQLObject sqlObject, Object entity);

    /**
     * 更新数据
     *
     * @param sqlObject SqlObject
     * @return 受影响的记录数
     */
    int update(SQLObject sqlObject);

    /**
     * 删除数据
     *
     * @param sqlObject
     * @return 受影响的记录数
     */
    int delete(SQLObject sqlObject);

    Map<String, List<Map<String, Object>>> call(SQLObject sqlObject);

    /**
     * 获取第一条记录
     *
     * @param sqlObject SqlObject
     */
    @Deprecated
    Map<String, Map<String, Object>> selectOne(SQLObject sqlObject);

    /**
     * 获取第一条记录
     *
     * @param sqlObject SqlObject
     */
    Map<String,Object> get(SQLObject sqlObject);

}
