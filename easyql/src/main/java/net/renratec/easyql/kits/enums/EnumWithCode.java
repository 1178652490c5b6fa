package net.renratec.easyql.kits.enums;

/**
 * A type of enum that can be mapped to unique objects.
 *
 * @param <Code> the type of key
 */
public interface EnumWithCode<Code> {

    /**
     * Return the code for this enum value.
     * 返回唯一标识
     *
     * @return the code
     */
    Code getCode();
}
