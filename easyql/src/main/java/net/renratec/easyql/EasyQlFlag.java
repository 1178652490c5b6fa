/*
 * Static string tokens for the QL script syntax: the function arrow, parentheses, variable markers
 * and braces, separators, quotes, comment markers, URL scheme prefixes and lowercase SQL keywords.
 */
package net.renratec.easyql;

public class EasyQlFlag {
    public static final String F_FUNC="->";
    public static final String LEFT_PAREN = "(";
    public static final String RIGHT_PAREN = ")";
    public static final String AT_KH = "@";
    public static final String DOT_SP = ",";
    /**
     * A literal dot for plain text matching such as indexOf or contains; splitting needs SPLIT_DOT
     * instead, because String.split takes a regex.
     */
    public static final String DOT = ".";    //原符号
    /**
     * Regex-escaped dot for String.split, where a bare "." would match every character.
     */
    public static final String SPLIT_DOT = "\\.";    //原符号
    /**
     * This is not regex-escaped, so String.split would read it as an empty alternation and match
     * at every position.
     */
    public static final String FIELD_SP = "|";      //原符号
    public static final String VAR_SHARP ="#";
    public static final String VAR_DOLLAR="$";
    /**
     * Same character as AT_KH.
     */
    public static final String VAR_AT = "@";    //变量符号
    public static final String VAR_PREFIX="{";
    public static final String VAR_SUFFIX="}";
    public static final String VAR_COLON=":";     // { : }  或者  ：
    public static final String VAR_SEMICOLON=";";     // { ; } 返回数据中增加或者设置返回值专用
    public static final String ADD_FLAG = "+";     // 增加出入集合
    public static final String LEFT_SQUARE_BRACKET = "[";      //原符号[ ]
    public static final String RIGHT_SQUARE_BRACKET = "]";    //原符号
    public static final String EQUAL="=";
    public static final String DOUBLE_QUOTE="\"";
    public static final String SINGLE_QUOTE="'";
    public static final String SINGLE_REMARKS = "//";
    public static final String MULTI_REMARKS_S= "/*";
    public static final String MULTI_REMARKS_M= "*";
    public static final String MULTI_REMARKS_E= "*/";
    public static final String DASH="-";
    /**
     * The scheme prefixes include "://", so a bare "http" with no separator matches neither of
     * them.
     */
    public static final String HTTP="http://";
    public static final String HTTPS="https://";
    /**
     * Resolves to "#{"; VAR_DOLLAR_PREFIX below resolves to "${".
     */
    public static final String VAR_SHARP_PREFIX = VAR_SHARP+VAR_PREFIX;
    public static final String VAR_DOLLAR_PREFIX =VAR_DOLLAR+VAR_PREFIX;
    public static final String WHERE="where";
    public static final String AND="and";
    public static final String OR="or";
    public static final String FROM="from";

}
