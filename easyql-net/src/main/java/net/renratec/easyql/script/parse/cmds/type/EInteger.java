/*
 * Holds an integer literal as a base-typed Integer, parsed once from script text.
 */
package net.renratec.easyql.script.parse.cmds.type;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

/**
 * 整型
 */
public class EInteger extends AbstractValue<Integer> {
    private Integer value;

    /**
     * Blank text becomes 0. Integer.valueOf throws NumberFormatException for fractional text like
     * "1.5" or for values outside the int range, such as "2147483648".
     */
    public EInteger(String value) {
        if (StringKit.isBlank(value)) {
            this.value = 0;
        } else {
            this.value = Integer.valueOf(value);
        }
    }


    @Override
    public Integer asValue() {
        return value;
    }

    @Override
    public String asString() {
        return null == value ? "0" : value.toString();
    }


    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.BASE;
    }


    public Integer getValue() {
        return value;
    }
}
