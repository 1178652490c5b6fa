/*
 * Returns each placeholder's content unchanged, so the name stands as written.
 */
package net.renratec.easyql.parse;

/**
 * 使用原字符作为变量名
 *
 */
public class DefaultTokenHandler implements TokenHandler {
    @Override
    public String handleToken(String content) {
        return content;
    }
}
