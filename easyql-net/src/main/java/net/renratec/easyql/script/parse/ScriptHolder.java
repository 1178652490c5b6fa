/*
 * Mirrors the three-part layout of the definition holder, but stores QLInst items for settings and
 * script steps, appended in call order, with the return definition kept separately.
 */
package net.renratec.easyql.script.parse;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.objs.ReturnScriptDef;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, so callers can also replace
 * either list wholesale.
 */
@Data
public class ScriptHolder {
    private List<QLInst>   settingDefs = Utils.newList();
    private List<QLInst>   scriptDefs  = Utils.newList();
    private ReturnScriptDef returnScriptDef;


    public void addSettingDef(QLInst settingScriptDef) {
        settingDefs.add(settingScriptDef);
    }

    public void addScriptDef(QLInst varScriptDef) {
        this.scriptDefs.add(varScriptDef);
    }
}
