/*
 * Replaces every placeholder with a single ? marker, whatever its content.
 */
package net.renratec.easyql.parse;

/**
 * 将占位符替换为 ? 参数
 *
 */
public class SqlTokenHandler implements TokenHandler {
    @Override
    public String handleToken(String content) {
        return "?";
    }
}
