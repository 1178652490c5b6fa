/*
 * A conditional SQL fragment with its own arguments, which can be cloned.
 */
package net.renratec.easyql.mapping.bean;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 条件拼接: result is appended to the SQL when ifExpress is true.
 */
@Data
public class Condition implements Serializable, Cloneable {
    private String ifExpress;
    private String result;
    private List<Arg> args;

    @Override
    public Condition clone() {
        try {
            Condition obj = (Condition) super.clone();
            if (null != args) {
                // Each Arg is cloned, so a copy can rewrite its args without touching the
                // template's. Arg.clone is shallow, so the value objects are still shared. A null
                // args list stays null.
                obj.args = args.stream().map(Arg::clone).collect(Collectors.toList());
            }
            return obj;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
