/*
 * Subtype of EasyScriptException; catching the base type also catches this.
 */
package net.renratec.easyql.script.exception;

/**
 * 非法的标识符号
 *
 */
public class IllegalIdentityException extends EasyScriptException {


	public IllegalIdentityException(String message) {
		super(message);
	}
}
