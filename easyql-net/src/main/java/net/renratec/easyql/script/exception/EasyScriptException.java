/*
 * Unchecked exception for script errors, carrying only a message.
 */
package net.renratec.easyql.script.exception;

/**
 * 脚本相关异常
 *
 */
public class EasyScriptException extends RuntimeException {

	public EasyScriptException(String message) {
		super(message);
	}
}
