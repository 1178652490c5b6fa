/*
 * One branch of an if chain: a list of boolean conditions and the body run for it. The body is an
 * InstSet created with its multi flag set to true, and addExecStatement appends each instruction
 * to it in order.
 */
package net.renratec.easyql.script.parse.cmds.inst;

import java.util.List;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.cmds.QLInst;

/**
 * 执行语句
 */
public class IfStatement {
    /**
     * Conditions keep insertion order, and getBooleanExpresses returns this same list object, so
     * changes made through the getter affect this branch.
     */
    private List<BooleanExpress> booleanExpresses = Utils.newList();
    private InstSet statements = new InstSet(true);

    /**
     * 添加布尔表达式
     *
     * @param booleanExpr
     */
    public void addBooleanExpr(BooleanExpress booleanExpr) {
        this.booleanExpresses.add(booleanExpr);
    }

    /**
     * 添加执行指令
     *
     * @param value
     */
    public void addExecStatement(QLInst value) {
        this.statements.add(value);
    }

    public List<BooleanExpress> getBooleanExpresses() {
        return booleanExpresses;
    }


    public InstSet getStatements() {
        return statements;
    }

}
