/*
 * Abstract base for the script runners, keeping the ExecutorFactory handed in at construction so
 * that subclasses share one constructor shape.
 */
package net.renratec.easyql.script.run.op;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.script.run.IScriptCmd;

/**
 * 脚本解释
 *
 */
public abstract class AbstractScriptRun implements IScriptCmd {
    private ExecutorFactory executorFactory;

    public AbstractScriptRun(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
    }
}
