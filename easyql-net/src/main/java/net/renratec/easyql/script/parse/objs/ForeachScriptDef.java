/*
 * Holds a parsed foreach loop tagged FOR: the loop item name and the ordered statements of its
 * body. addStatement appends statements in the order it is called. The list starts empty rather
 * than null, so callers can iterate over it without a null check.
 */
package net.renratec.easyql.script.parse.objs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * << 遍历 >>
 */
@Data
public class ForeachScriptDef extends ScriptDef {
    /**
     * 语句的名称
     */
    private String itemName;

    /**
     * 表达式
     */
    private List<ScriptDef> statements = Utils.newList();

    public ForeachScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.FOR);
    }

    /**
     * 获取语句
     *
     * @return 语句
     */
    public List<ScriptDef> getStatements() {
        return statements;
    }

    /**
     * 添加表达式
     *
     * @param statement
     *         表达式
     */
    @JsonIgnore
    public void addStatement(final ScriptDef statement) {
        this.statements.add(statement);
    }
}
