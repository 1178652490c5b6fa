package net.renratec.easyql.mapping.bean;

/**
 * 入参（header、body参数）的校验定义
 */
public class VarDef extends CheckDef {
}
