/*
 * Shared contract for the SQL command handlers: keyword constants that SQLExecutor matches against
 * a command's target, literal tokens used while building SQL, and one execute method that runs a
 * mapped command against the context.
 */
package net.renratec.easyql.db;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;

public interface SQLCmd {
    String INSERT = "insert";
    String SELECT = "select";
    String UPDATE = "update";
    String DELETE = "delete";
    String CALL = "call";
    String DROP = "drop";

    String QUOTES = "'";
    String COMMA = ",";
    /**
     * Used as an express value meaning the group-by or order-by column is always included.
     */
    String ORDERBY_DEFAULT_KEY = "default";

    /**
     * @param sqlCommandMapper
     * @param qlContext
     */
    void execute(SQLCommandMapper sqlCommandMapper, QlContext qlContext);

}
