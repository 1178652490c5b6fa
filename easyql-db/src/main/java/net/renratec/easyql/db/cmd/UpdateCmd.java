/*
 * Executes an update command: it runs the checks, builds the SQL, uses the mapper's datasource key
 * or DEFAULT_DB_NAME when the key is blank, and stores the affected row count from update under
 * the command's name.
 */
package net.renratec.easyql.db.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.db.DBSource;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.db.parse.SQLObject;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;

public class UpdateCmd extends AbstractSQLCmd {
   
    public UpdateCmd(DBSourceFactory dbSourceFactory) {
        super(dbSourceFactory);
    }

    @Override
    public void execute(SQLCommandMapper sqlCommandMapper, QlContext qlContext) {
        validCheck(sqlCommandMapper.getCheckDefs(), qlContext);
        // 构建SQL对象
        SQLObject sqlObject = constructSQL(sqlCommandMapper, qlContext);
        // 获取数据库名称, 使用默认的
        String dbKey = DBSource.DEFAULT_DB_NAME;
        // An unknown key makes the factory return null, so the update call then throws and
        // SQLExecutor reports the generic SQL error.
        if (StringKit.isNotBlank(sqlCommandMapper.getDatasourceKey())) {
            dbKey = sqlCommandMapper.getDatasourceKey();
        }
        // 受影响的记录数存放到变量池中
        qlContext.setArg(sqlCommandMapper.getName(), dbSourceFactory.get(dbKey).update(sqlObject));
    }

}
