/*
 * Parsed form of a statement that changes an existing variable in place, such as "a+=": it holds
 * the target attribute name, the operator symbol and the right-hand value expression.
 */
package net.renratec.easyql.script.parse.cmds;

import net.renratec.easyql.script.parse.cmds.type.EAttrName;
import net.renratec.easyql.script.parse.cmds.type.ESymbol;

@SuppressWarnings({"unused"})
/**
 * 表达式指令
 * 会对已有变量值的操作,如：
 * "a+="
 */
public class ExpressInst extends QLInst
{
    // None of the three parts is checked here, and each stays null until its setter is called, so
    // readers must handle unset parts.
    private EAttrName routeName;
    private ESymbol    symbol;
    private Value      express;

    public EAttrName getRouteName()
    {
        return this.routeName;
    }

    public void setRouteName(EAttrName routeName)
    {
        this.routeName = routeName;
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
