/*
 * Holds the text of a symbol token as a base-typed value. A null input is stored unchanged, so
 * getValue may return null while asValue and asString return an empty string instead.
 */
package net.renratec.easyql.script.parse.cmds.type;

import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

public class ESymbol extends AbstractValue<String> {
    private final String value;

    public ESymbol(String value) {
        this.value = value;
    }

    @Override
    public String asValue() {
        return asString();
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
