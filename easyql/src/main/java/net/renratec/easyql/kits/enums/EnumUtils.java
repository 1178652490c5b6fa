package net.renratec.easyql.kits.enums;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;

/**
 * Lookup helpers for enums that implement EnumWithCode.
 */
public abstract class EnumUtils {

    /**
     * Return the enum value for a supplied key.
     *
     * @param enumType the enum class
     * @param code     the key
     * @param <Code>   the key type
     * @param <T>      the enum type
     * @return the enum value for the supplied key; null if the key is null
     * @throws IllegalArgumentException if the key is invalid
     */
    public static <Code, T extends Enum<T> & EnumWithCode<Code>> T enumForKey(Class<T> enumType, Code code) {
        if (code == null) {
            return null;
        }
        // Compares toString of the key with toString of each code, so the key "1" matches an
        // Integer code 1. Constants are checked in declaration order, and the first match wins.
        EnumSet<T> allEnums = EnumSet.allOf(enumType);
        for (T result : allEnums) {
            if (Objects.equals(code.toString(), result.getCode().toString())) {
                return result;
            }
        }
        // An unknown key raises IllegalArgumentException rather than returning null.
        throw new IllegalArgumentException("Unknow enum key: '" + code + "'");
    }

    /**
     * Return the {@link Optional} enum value for a supplied key. If the supplied key is null, the resulting
     * {@link Optional} will be {@link Optional#empty()}.
     *
     * @param enumType the enum class
     * @param code     the key
     * @param <Code>   the key type
     * @param <T>      the enum type
     * @return the enum value for the supplied key; never null
     */
    public static <Code, T extends Enum<T> & EnumWithCode<Code>> Optional<T> optionalEnumForKey(Class<T> enumType, Code code) {
        if (code == null) {
            // This is valid
            return Optional.empty();
        }
        // Any exception from the lookup, including an unknown key, becomes an empty Optional.
        try {
            return Optional.of(enumForKey(enumType, code));
        } catch (Exception ex) {
            // The key wasn't valid
            return Optional.empty();
        }
    }
}
