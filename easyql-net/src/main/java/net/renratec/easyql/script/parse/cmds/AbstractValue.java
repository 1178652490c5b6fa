package net.renratec.easyql.script.parse.cmds;

/**
 * 表达式值
 */
public abstract class AbstractValue<T> extends Position implements Value<T>
{
}
