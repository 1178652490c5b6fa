package net.renratec.easyql.script.express.var;

import net.renratec.easyql.script.express.VarExpress;

/**
 * 数组变量表达式
 *
 */
public class ArrayVarExpress extends VarExpress {


}
