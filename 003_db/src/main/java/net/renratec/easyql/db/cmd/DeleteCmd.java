package net.renratec.easyql.db.cmd;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;

public class DeleteCmd extends AbstractSQLCmd {
   
    public DeleteCmd(DBSourceFactory dbSourceFactory) {
        super(dbSourceFactory);
    }

    @Override
    public void execute(SQLCommandMapper sqlCommandMapper, QlContext qlContext) {
        validCheck(sqlCommandMapper.getCheckDefs(), qlContext);
    }
}
