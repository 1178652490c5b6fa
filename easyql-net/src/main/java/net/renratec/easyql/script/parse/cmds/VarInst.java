/*
 * Parsed variable declaration: the name is fixed at construction, and the assignment symbol and
 * value expression are supplied later through setters.
 */
package net.renratec.easyql.script.parse.cmds;

import net.renratec.easyql.script.parse.cmds.type.ESymbol;

@SuppressWarnings({"unused"})
/**
 * 变量指令
 */
public class VarInst extends QLInst
{
    private final String name;

    private ESymbol symbol;
    private Value   express;

    // The name is trimmed once here, so "  a " is stored as "a"; a null name throws
    // NullPointerException.
    public VarInst(String name)
    {
        this.name = name.trim();
    }

    public String getName()
    {
        return this.name;
    }

    public ESymbol getSymbol()
    {
        return this.symbol;
    }

    public void setSymbol(ESymbol symbol)
    {
        this.symbol = symbol;
    }

    public Value getExpress()
    {
        return this.express;
    }

    public void setExpress(Value express)
    {
        this.express = express;
    }
}
