package net.renratec.easyql.script.compile;

import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.parse.EasyQlScript;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 脚本的编译
 */
public interface ScriptCompile {

    /**
     * 脚本的编译
     */
    void compile(QLCompileMapper qlCompileMapper, ScriptDef targetObject, EasyQlScript easyQlScript);
}
