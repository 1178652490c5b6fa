package net.renratec.easyql.script.express;

/**
 * 默认脚本解析
 *
 */
public class DefaultExpress extends net.renratec.easyql.script.express.ScriptExpress {


}
