/*
 * Holds one condition of a branch: an operator type from OpTypeEnum paired with the value
 * expression it tests. Both start null and are filled in through the setters after the no-argument
 * constructor.
 */
package net.renratec.easyql.script.parse.cmds.inst;

import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Value;

/**
 * 条件表达式
 */
public class BooleanExpress extends QLInst {
    private OpTypeEnum opTypeEnum;
    private Value express;

    public BooleanExpress() {
    }

    public OpTypeEnum getOpTypeEnum() {
        return opTypeEnum;
    }

    public void setOpTypeEnum(OpTypeEnum opTypeEnum) {
        this.opTypeEnum = opTypeEnum;
    }

    public Value getExpress() {
        return express;
    }

    public void setExpress(Value express) {
        this.express = express;
    }
}
