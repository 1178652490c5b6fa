package net.renratec.easyql.script.run;

/**
 * 脚本命令、操作符和函数的基类, giving each access to the environment that holds them.
 */
public abstract class AbstractScriptCall {

    protected ScriptEnvironment scriptEnvironment;

    public AbstractScriptCall(ScriptEnvironment scriptEnvironment) {
        this.scriptEnvironment = scriptEnvironment;
    }
}
