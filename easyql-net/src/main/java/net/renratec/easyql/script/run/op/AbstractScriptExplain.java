package net.renratec.easyql.script.run.op;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.script.run.IScriptExplain;

/**
 * Abstract script explain
 */
public abstract class AbstractScriptExplain implements IScriptExplain {
    private ExecutorFactory executorFactory;

    /**
     * Create a instance<br>
     * 创建一个实例
     * 
     * @param executorFactory
     *            Executor factory
     */
    public AbstractScriptExplain(ExecutorFactory executorFactory) {
        // Subclasses pass their factory up, and it is stored as given without a null check.
        super();
        this.executorFactory = executorFactory;
    }
}
