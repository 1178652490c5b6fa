/*
 * Dispatches SQL-type commands to a handler chosen by the leading keyword of the command's target
 * text, and turns unexpected runtime failures into a generic CheckException. The constructor
 * builds one handler per keyword, all sharing the same DBSourceFactory. registry() installs this
 * executor in an ExecutorFactory under the SQL target type code.
 */
package net.renratec.easyql.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.db.cmd.CallCmd;
import net.renratec.easyql.db.cmd.DeleteCmd;
import net.renratec.easyql.db.cmd.InsertCmd;
import net.renratec.easyql.db.cmd.SelectCmd;
import net.renratec.easyql.db.cmd.UpdateCmd;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;
import net.renratec.easyql.response.IResultDescribe;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLExecutor implements QlExecutor {
    private final static Logger log = LoggerFactory.getLogger(SQLExecutor.class);

    /**
     * Keyword to handler, filled once in the constructor; DROP has a constant but no handler, so
     * such targets are never dispatched.
     */
    private Map<String, SQLCmd> sqlCmdMap;

    public SQLExecutor(DBSourceFactory sqlSourceFactory) {
        this.sqlCmdMap = new ConcurrentHashMap<>(8);
        sqlCmdMap.put(SQLCmd.SELECT, new SelectCmd(sqlSourceFactory));
        sqlCmdMap.put(SQLCmd.CALL, new CallCmd(sqlSourceFactory));
        sqlCmdMap.put(SQLCmd.INSERT, new InsertCmd(sqlSourceFactory));
        sqlCmdMap.put(SQLCmd.UPDATE, new UpdateCmd(sqlSourceFactory));
        sqlCmdMap.put(SQLCmd.DELETE, new DeleteCmd(sqlSourceFactory));
    }

    public void execute(ICommandMapper commandMode, QlContext qlContext) {
        // 命令不存在
        if (null == commandMode) {
            if (log.isDebugEnabled()) {
                log.debug("CommandMapper is null");
            }
            return;
        }
        try {
            // Matching is a case-insensitive prefix test in this order, so "SELECT id FROM t" goes
            // to SelectCmd; a target with leading whitespace or any other first word falls through
            // every branch, and nothing runs or is stored.
            if (StringUtils.startsWithIgnoreCase(commandMode.getTarget(), SQLCmd.SELECT)) {
                sqlCmdMap.get(SQLCmd.SELECT).execute((SQLCommandMapper) commandMode, qlContext);
            } else if (StringUtils.startsWithIgnoreCase(commandMode.getTarget(), SQLCmd.INSERT)) {
                sqlCmdMap.get(SQLCmd.INSERT).execute((SQLCommandMapper) commandMode, qlContext);
            } else if (StringUtils.startsWithIgnoreCase(commandMode.getTarget(), SQLCmd.UPDATE)) {
                sqlCmdMap.get(SQLCmd.UPDATE).execute((SQLCommandMapper) commandMode, qlContext);
            } else if (StringUtils.startsWithIgnoreCase(commandMode.getTarget(), SQLCmd.DELETE)) {
                sqlCmdMap.get(SQLCmd.DELETE).execute((SQLCommandMapper) commandMode, qlContext);
            } else if (StringUtils.startsWithIgnoreCase(commandMode.getTarget(), SQLCmd.CALL)) {
                sqlCmdMap.get(SQLCmd.CALL).execute((SQLCommandMapper) commandMode, qlContext);
            }
        } catch (CheckException e) {
            // A CheckException from validation keeps its own code and message.
            throw e;
        } catch (RuntimeException e) {
            // Any other runtime error, such as a null data source or a failing statement, is
            // logged with its stack trace and then reported only as the default error code with a
            // generic message.
            log.error("执行SQL出错：", e);
            throw new CheckException(IResultDescribe.DEFAULT_ERROR_CODE, "执行SQL出错，请检查SQL语句或查看后台日志");
        }

    }

    public void registry(ExecutorFactory executorFactory) {
        // Maps the SQL target type code to this instance so that commands of that type are routed
        // here.
        executorFactory.put(TargetTypeEnum.SQL.getCode(), this);
    }
}
