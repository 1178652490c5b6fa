/*
 * Models an if / else-if / else chain as an ordered list of condition-plus-body branches, followed
 * by an optional else body. addIfExpress appends branches in call order. elseStatement stays null
 * until setElseStatement is called, so a chain without an else has no else block.
 */
package net.renratec.easyql.script.parse.cmds.inst;

import java.util.List;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.cmds.QLInst;

/**
 * 判断语句 If else if else
 */
public class IfInst extends QLInst {
    private List<IfStatement> ifStatements = Utils.newList();
    private InstSet elseStatement;

    /**
     * 添加if表达式
     *
     * @param ifExpress
     */
    public void addIfExpress(IfStatement ifExpress) {
        this.ifStatements.add(ifExpress);
    }

    public List<IfStatement> getIfStatements() {
        return ifStatements;
    }


    public InstSet getElseStatement() {
        return elseStatement;
    }

    public void setElseStatement(InstSet elseStatement) {
        this.elseStatement = elseStatement;
    }
}
