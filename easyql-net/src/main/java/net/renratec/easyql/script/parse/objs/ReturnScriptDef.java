/*
 * Return statement tagged RETURN. To the inherited method fields it adds whether the result is an
 * array (false unless set) and the list of fields to return, which starts empty.
 */
package net.renratec.easyql.script.parse.objs;

import lombok.Data;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.StringList;

/**
 * << 返回语句 return >>
 */
@Data
public class ReturnScriptDef extends ScriptMethodDef {
    /**
     * 是数组还是单个对象
     */
    private Boolean array = Boolean.FALSE;

    /**
     * 返回的字段
     */
    private StringList returnFields = new StringList();

    public ReturnScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.RETURN);
    }
}
