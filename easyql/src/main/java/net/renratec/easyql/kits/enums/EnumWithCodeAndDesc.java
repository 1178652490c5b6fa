/*
 * Extends the coded enum contract with a human-readable description.
 */
package net.renratec.easyql.kits.enums;

public interface EnumWithCodeAndDesc<T> extends EnumWithCode<T> {


    /**
     * 返回描述
     *
     * @return 描述
     */
    String getDescription();
}
