package net.renratec.easyql.sql.jdbctemplate.prop;

import lombok.Data;

/**
 * One entry of datasource.config.multi; name is the key that a command's datasourceKey names.
 */
@Data
public class DataSourceProp {
    private String name;
    private String url;
    private String username;
    private String password;
    private String driverClassName;
}
