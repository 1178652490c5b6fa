/*
 * Command mapper with the SCRIPT target type that holds, in insertion order, the statement
 * definitions of a compiled script. The parser fills it, and ScriptExecutor passes it to
 * ScriptExplain to run.
 */
package net.renratec.easyql.script;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.AbstractCommandMapper;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 用于脚本的Mapper，ICommandMapper
 */
public class ScriptCommand extends AbstractCommandMapper {
    private List<ScriptDef> scriptDefs;

    public ScriptCommand() {
        // Uses the same SCRIPT target code that ScriptExecutor registers itself under.
        super(TargetTypeEnum.SCRIPT.getCode());
        scriptDefs = Utils.newList();
    }

    public void addScriptDef(ScriptDef varScriptDef) {
        this.scriptDefs.add(varScriptDef);
    }

    public void addAllScriptDefs(List<ScriptDef> scriptDefs) {
        // Appends the given definitions after any already held, keeping their order.
        this.scriptDefs.addAll(scriptDefs);
    }

    public ICommandMapper deepCopy() {
        return null;
    }

    @JsonIgnore
    public Boolean isScriptEmpty() {
        return scriptDefs.isEmpty();
    }


    public List<ScriptDef> getScriptDefs() {
        return scriptDefs;
    }
}
