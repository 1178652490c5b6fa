/*
 * Represents one attribute name in an access path: its own name, a link to the enclosing attribute
 * through parent, and any index values applied to it, kept in the order they are added. The path
 * is followed upward through getParent; parent stays null until it is set.
 */
package net.renratec.easyql.script.parse.cmds.type;

import java.util.List;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;
import net.renratec.easyql.script.parse.cmds.Value;

/**
 * 属性名
 */
public class EAttrName extends AbstractValue<String> {
    private EAttrName parent;
    private String name;
    private List<Value> indexs = Utils.newList();


    /**
     * The value is only this node's own name, not the joined path through parent, and it is null
     * until setName is called.
     */
    @Override
    public String asValue() {
        return this.name;
    }

    @Override
    public String asString() {
        return "";
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.BASE;
    }


    public EAttrName getParent() {
        return parent;
    }

    public void setParent(EAttrName parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Value> getIndexs() {
        return indexs;
    }

    public void addIndex(Value index) {
        this.indexs.add(index);
    }
}
