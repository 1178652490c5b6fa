/*
 * Unchecked EasyQlException subtype that carries only a message.
 */
package net.renratec.easyql.exception;

/**
 * <p>没有找到</p>
 */
public class NotFoundException extends EasyQlException {

    public NotFoundException(String message) {
        super(message);
    }
}
