/*
 * Holds a parsed if statement tagged IF, with one ordered list for the if part and another for the
 * else part. Both lists start empty. They grow only through addStatement and addElseStatement, in
 * call order. An if without an else branch therefore leaves elseStatements empty, which
 * isElseStatementEmpty reports.
 */
package net.renratec.easyql.script.parse.objs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * <<条件表达式>>
 *
 */
public class IfScriptDef extends ScriptDef {
    /**
     * 判断的表达式
     */
    private List<ScriptDef> statements = Utils.newList();

    //----else----

    /**
     * Else表达式
     */
    private List<ScriptDef> elseStatements = Utils.newList();

    public IfScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.IF);
    }

    /**
     * @return statements
     */
    public List<ScriptDef> getStatements() {
        return statements;
    }

    /**
     * @return elseStatements
     */
    public List<ScriptDef> getElseStatements() {
        return elseStatements;
    }

    /**
     * @return elseStatements 是否为空
     */
    @JsonIgnore
    public Boolean isElseStatementEmpty() {
        // Returns a boxed Boolean that is never null; it stays true until the first
        // addElseStatement call.
        return this.elseStatements.isEmpty();
    }

    /**
     * 添加语句
     *
     * @param statement
     *         判断语句
     */
    public void addStatement(final ScriptDef statement) {
        this.statements.add(statement);
    }

    /**
     * 添加Else语句
     *
     * @param scriptDef
     *         Else语句
     */
    public void addElseStatement(ScriptDef scriptDef) {
        this.elseStatements.add(scriptDef);
    }
}
