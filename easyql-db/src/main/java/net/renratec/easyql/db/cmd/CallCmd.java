/*
 * Runs a call command: once the checks pass, it builds the SQL, sends it to the keyed data
 * source's call method, and stores the returned map of row lists in the context under the
 * command's name.
 */
package net.renratec.easyql.db.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.db.DBSource;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.db.parse.SQLObject;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallCmd extends AbstractSQLCmd {
    private final static Logger log = LoggerFactory.getLogger(CallCmd.class);

    public CallCmd(DBSourceFactory dbSourceFactory) {
        super(dbSourceFactory);
    }

    @Override
    public void execute(SQLCommandMapper sqlCommandMapper, QlContext qlContext) {
        validCheck(sqlCommandMapper.getCheckDefs(), qlContext);
        // 构建SQL对象
        SQLObject sqlObject = constructSQL(sqlCommandMapper, qlContext);
        if (log.isDebugEnabled()) {
            log.debug("call statement : {}", sqlObject.getSQL());
        }
        // 获取数据库名称, 使用默认的
        String dbKey = DBSource.DEFAULT_DB_NAME;
        // A blank datasource key selects DEFAULT_DB_NAME; a key the factory does not hold yields
        // null, so the call below throws a NullPointerException.
        if (StringKit.isNotBlank(sqlCommandMapper.getDatasourceKey())) {
            dbKey = sqlCommandMapper.getDatasourceKey();
        }
        Object dataResult = dbSourceFactory.get(dbKey).call(sqlObject);
        // The result is serialized to JSON only when debug logging is enabled.
        if (log.isDebugEnabled()) {
            log.debug("执行SQL查询后的结果： {}", JsonKit.toJson(dataResult));
        }
        // 将结果存放到变量池中
        qlContext.setArg(sqlCommandMapper.getName(), dataResult);
    }
}
