/*
 * Declares one hook that maps a placeholder's content to replacement text.
 */
package net.renratec.easyql.parse;

/**
 * 占位符内容处理
 *
 */
public interface TokenHandler {
    String handleToken(String content);
}
