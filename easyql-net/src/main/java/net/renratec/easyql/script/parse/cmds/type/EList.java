/*
 * Collects the element values of a list literal in order, together with an optional initial-size
 * value, and reports itself as a LIST value.
 */
package net.renratec.easyql.script.parse.cmds.type;

import java.util.List;
import java.util.Objects;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;
import net.renratec.easyql.script.parse.cmds.Value;

public class EList extends AbstractValue {
    private final List<Value> valueList = Utils.newList();
    private Value initSize;

    /**
     * Null elements are dropped without any error. Adding a, null, b leaves two elements, so the
     * size of getValueList counts only the non-null values added.
     */
    public void add(Value tempValue) {
        if (Objects.isNull(tempValue)){
            return;
        }
        this.valueList.add(tempValue);
    }

    public Value getInitSize() {
        return initSize;
    }

    public void setInitSize(Value initSize) {
        this.initSize = initSize;
    }

    public List<Value> getValueList() {
        return valueList;
    }

    @Override
    public Object asValue() {
        return null;
    }

    @Override
    public String asString() {
        return null;
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.LIST;
    }
}
