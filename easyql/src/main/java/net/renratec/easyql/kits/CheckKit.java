/*
 * Null guard: despite its name, isNull throws EasyQlException with the given message, or a default
 * one, when the object is null.
 */
package net.renratec.easyql.kits;

import net.renratec.easyql.exception.EasyQlException;

public final class CheckKit {

    public static void isNull(Object object) {
        isNull(object, "Object is null");
    }

    public static void isNull(Object object, String message) {
        if (null == object) {
            throw new EasyQlException(message);
        }
    }
}
