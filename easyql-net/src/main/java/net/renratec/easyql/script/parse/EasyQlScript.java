/*
 * Holds a parsed script in three parts: setting definitions and script definitions, each kept in
 * its own list in the order they are added, plus one return definition stored apart from both
 * lists.
 */
package net.renratec.easyql.script.parse;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.objs.ReturnScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * 1. setting DEFs
 * 2. script DEFs
 * 3. return DEF
 */
@Data
public class EasyQlScript {
    private List<ScriptDef> settingDefs = Utils.newList();
    private List<ScriptDef> scriptDefs  = Utils.newList();
    private ReturnScriptDef returnScriptDef;


    public void addSettingDef(ScriptDef settingScriptDef) {
        settingDefs.add(settingScriptDef);
    }

    public void addScriptDef(ScriptDef varScriptDef) {
        this.scriptDefs.add(varScriptDef);
    }
}
