/*
 * Holds a decimal literal as a BigDecimal, parsed once from its script text.
 */
package net.renratec.easyql.script.parse.cmds.type;

import java.math.BigDecimal;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;

/**
 * double float
 */
public class EDecimal extends AbstractValue<BigDecimal> {
    private BigDecimal value;

    /**
     * Blank text becomes zero. Other text goes to the BigDecimal constructor, which throws
     * NumberFormatException for input such as "1.2.3". The constructor keeps the given scale, so
     * "1.50" prints back as "1.50".
     */
    public EDecimal(String value) {
        if (StringKit.isBlank(value)) {
            this.value = BigDecimal.ZERO;
        } else {
            this.value = new BigDecimal(value);
        }
    }


    @Override
    public BigDecimal asValue() {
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

    public BigDecimal getValue() {
        return value;
    }
}
