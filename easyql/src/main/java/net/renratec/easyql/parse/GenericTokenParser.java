package net.renratec.easyql.parse;

/**
 * 占位符解析: every openToken...closeToken is replaced by what the handler returns for its
 * content, e.g. with "#{" and "}" and SqlTokenHandler, "id = #{id}" becomes "id = ?".
 */
public class GenericTokenParser {

    private final String openToken;
    private final String closeToken;
    private final TokenHandler handler;

    public GenericTokenParser(String openToken, String closeToken, TokenHandler handler) {
        this.openToken = openToken;
        this.closeToken = closeToken;
        this.handler = handler;
    }

    /**
     * null gives "". An open token without a close token is kept as text.
     */
    public String parse(String text) {
        if (null == text) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int offset = 0;
        int start = text.indexOf(openToken);
        while (start > -1) {
            int end = text.indexOf(closeToken, start + openToken.length());
            if (end < 0) {
                break;
            }
            builder.append(text, offset, start);
            builder.append(handler.handleToken(text.substring(start + openToken.length(), end)));
            offset = end + closeToken.length();
            start = text.indexOf(openToken, offset);
        }
        builder.append(text.substring(offset));
        return builder.toString();
    }
}
