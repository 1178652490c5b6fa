/*
 * Represents the script null literal: a Java null as its value, the text "null" as its string
 * form, and the NULL value type.
 */
package net.renratec.easyql.script.parse.cmds.type;

import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

/**
 * NULL
 */
public class ENull extends AbstractValue<Object> {
    @Override
    public Object asValue() {
        return null;
    }

    @Override
    public String asString() {
        return "null";
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.NULL;
    }
}
