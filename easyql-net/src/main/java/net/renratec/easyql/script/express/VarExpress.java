package net.renratec.easyql.script.express;

/**
 * 变量定义解析类
 * 用来解析t1={}、t1=[]等形式的变量定义
 *
 */
public class VarExpress extends ScriptExpress {


}
