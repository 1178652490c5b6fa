/*
 * Common contract for parsed values: the typed value, its text form and its value-type tag.
 */
package net.renratec.easyql.script.parse.cmds;

import java.io.Serializable;

import net.renratec.easyql.script.enums.ValueTypeEnum;

/**
 * 值接口
 */
public interface Value<T> extends Serializable
{
    T asValue();

    String asString();

    ValueTypeEnum getValueType();
}
