package net.renratec.easyql.script.express.var;

import net.renratec.easyql.script.express.VarExpress;

/**
 * 对象变量表达式
 *
 */
public class ObjectVarExpress extends VarExpress {


}
