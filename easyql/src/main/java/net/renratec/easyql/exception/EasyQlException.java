/*
 * Unchecked base exception for the library, carrying a message and optionally a causing throwable.
 */
package net.renratec.easyql.exception;

/**
 * <p>异常</p>
 */
public class EasyQlException extends RuntimeException {

    public EasyQlException(String message) {
        super(message);
    }

    public EasyQlException(String message, Throwable t) {
        super(message, t);
    }
}
