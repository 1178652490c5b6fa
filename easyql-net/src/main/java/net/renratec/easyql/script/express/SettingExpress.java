package net.renratec.easyql.script.express;

/**
 * 配置语句
 *
 */
public class SettingExpress extends MethodInfo {

}
