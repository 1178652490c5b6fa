package net.renratec.easyql.sql.jdbctemplate;

import java.util.Map;

import net.renratec.easyql.db.DBSource;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.db.SQLExecutor;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.sql.jdbctemplate.prop.MultiDataSourceProperties;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * SQL命令的数据源: "_default" is the application's DataSource, and each datasource.config.multi
 * entry adds one more under its name. The extra data sources are not Spring beans, so the
 * application's DataSource stays the only one.
 */
@AutoConfigureAfter(JdbcTemplateAutoConfiguration.class)
public class JdbcTemplateSqlConfiguration {

    public static final int DEFAULT_PAGE_SIZE = 10;

    @Bean
    public DBSourceFactory dbSourceFactory(JdbcTemplate jdbcTemplate, MultiDataSourceProperties multiDataSourceConfig) {
        Map<String, DBSource> dbSourceMap = Utils.newMap();
        dbSourceMap.put(DBSource.DEFAULT_DB_NAME, new JdbcTemplateDBSource(jdbcTemplate));
        multiDataSourceConfig.getMulti().forEach(e -> dbSourceMap.put(e.getName(), new JdbcTemplateDBSource(
                new JdbcTemplate(DataSourceBuilder.create().url(e.getUrl()).username(e.getUsername())
                        .password(e.getPassword()).driverClassName(e.getDriverClassName()).build()))));
        DBSourceFactory dbSourceFactory = new DBSourceFactory(dbSourceMap);
        dbSourceFactory.setDefaultPageSize(DEFAULT_PAGE_SIZE);
        return dbSourceFactory;
    }

    /**
     * Registered in the ExecutorFactory with every other QlExecutor bean.
     */
    @Bean
    public QlExecutor sqlExecutor(DBSourceFactory dbSourceFactory) {
        return new SQLExecutor(dbSourceFactory);
    }
}
