/*
 * Wraps a string literal as a base-typed value.
 */
package net.renratec.easyql.script.parse.cmds.type;

import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

/**
 * 字符串，null 时按空串返回
 */
public class EString extends AbstractValue<String> {
    private final String value;

    /**
     * A null input is kept as it is, so getValue can return null while asValue and asString both
     * return an empty string.
     */
    public EString(String value) {
        this.value = value;
    }

    @Override
    public String asValue() {
        return this.asString();
    }

    @Override
    public String asString() {
        return value == null ? "" : value;
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.BASE;
    }

    public String getValue() {
        return value;
    }
}
