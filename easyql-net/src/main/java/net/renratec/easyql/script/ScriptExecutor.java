/*
 * Runs a compiled script command. execute casts the mapper to ScriptCommand and hands it, with the
 * context, to a new ScriptExplain built from the context's executor factory. registry puts this
 * executor into a factory under the SCRIPT target code.
 */
package net.renratec.easyql.script;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlContext;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.script.run.ScriptExplain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ql脚本执行器
 */
public class ScriptExecutor implements QlExecutor {
    private static final Logger log = LoggerFactory.getLogger(ScriptExecutor.class);

    @Override
    public void execute(ICommandMapper commandMode, QlContext qlContext) {
        // A null mapper is a no-op, logged only when debug logging is enabled.
        if (null == commandMode) {
            if (log.isDebugEnabled()) {
                log.debug("CommandMapper is null");
            }
            return;
        }

        ScriptExplain scriptExplain = new ScriptExplain(qlContext.getExecutorFactory());
        // The mapper must be a ScriptCommand; any other type throws ClassCastException here.
        ScriptCommand scriptCommand = (ScriptCommand) commandMode;
        scriptExplain.run(scriptCommand, qlContext);
    }

    public void registry(ExecutorFactory executorFactory) {
        executorFactory.put(TargetTypeEnum.SCRIPT.getCode(), this);
    }
}
