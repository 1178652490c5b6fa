/*
 * Binds settings under the "datasource.config" prefix into a Spring bean named
 * "multiDataSourceConfig", holding a salt key and a list of data source entries.
 */
package net.renratec.easyql.sql.jdbctemplate.prop;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component("multiDataSourceConfig")
@ConfigurationProperties(prefix = "datasource.config")
@Data
public class MultiDataSourceProperties {
    private String saltKey;
    /**
     * Starts as an empty list, so the field is not null when no "multi" entries are configured.
     */
    private List<DataSourceProp> multi = new ArrayList<>();
}
