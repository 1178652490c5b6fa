/*
 * An ordered, growable block of instructions that is itself an instruction, so blocks can be
 * nested inside other instructions. isEmpty reports whether anything has been added, and
 * getInstList returns the list itself rather than a copy.
 */
package net.renratec.easyql.script.parse.cmds.inst;

import java.util.List;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.cmds.QLInst;

/**
 * 执行语句集合
 */
public class InstSet extends QLInst {
    private Boolean multi = Boolean.FALSE;

    public InstSet(Boolean multi) {
        this.multi = multi;
    }

    private List<QLInst> instList = Utils.newList();

    public void add(QLInst inst) {
        this.instList.add(inst);
    }


    public List<QLInst> getInstList() {
        return instList;
    }

    public Boolean isEmpty() {
        return this.instList.isEmpty();
    }

}
