/*
 * Parses a script literal into a base-typed Boolean constant.
 */
package net.renratec.easyql.script.parse.cmds.type;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

public class EBoolean extends AbstractValue<Boolean> {
    private Boolean value;

    /**
     * Boolean.valueOf returns true only for a case-insensitive "true". So "TRUE" yields true,
     * while blank, null, "yes" or "1" all yield false, and parsing never throws.
     */
    public EBoolean(String value) {
        if (StringKit.isBlank(value)) {
            this.value = Boolean.FALSE;
        }
        this.value = Boolean.valueOf(value);
    }


    @Override
    public Boolean asValue() {
        return value;
    }

    @Override
    public String asString() {
        return value ? "true" : "false";
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.BASE;
    }


    public Boolean getValue() {
        return value;
    }
}
