/*
 * Splits script text into a StringList of tokens in one left-to-right pass. Each loop turn skips
 * whitespace, then tries the token kinds in a fixed order. The order is numbers, the "->" arrow,
 * single-quoted literals, '#' or '$' variables, operator characters or a double quote, '&' and
 * '|', and Java identifiers, with any other single character taken last. Each branch advances the
 * cursor and cuts the token with endToken. For example, "a>=1.5" yields a, >, =, 1.5.
 */
package net.renratec.easyql.script.parse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将程序转化成token序列
 */
public class TokenReader {
    private static final Logger log = LoggerFactory.getLogger(TokenReader.class);

    public static StringList read(String source) {
        ScriptToken scriptToken = new ScriptToken(source);
        StringList  stringList  = new StringList();

        while (scriptToken.hasNext()) {
            scriptToken.skipWhileSpace();

            /* ************************
             *            读取数字
             * ***********************/
            if (scriptToken.isDigital(false)) {
                // Starts the token after the whitespace skip so the number begins exactly at its
                // first digit.
                scriptToken.startToken();
                while (scriptToken.isDigital(true)) ;

                // 处理小数
                if (scriptToken.match(".", true)) {
                    while (scriptToken.isDigital(true)) ;
                }
                // Takes one optional dot, so "1.2.3" yields "1.2", ".", "3", and "1." is kept with
                // its trailing dot.
                stringList.add(scriptToken.endToken());
                continue;
            }

            /* ************************
             *            读取关键字
             * ***********************/

            if (scriptToken.match("->", true)) {
                // Tested before operators, so the arrow stays one token instead of '-' followed by
                // '>'.
                stringList.add(scriptToken.endToken());
                continue;
            }


            /* ************************
             *          读取没有被转意的字符
             * ***********************/

            if (scriptToken.match('\'')) {
                // A quoted literal keeps both quotes. No escapes are recognised, so the next '
                // closes it; an unclosed one runs to the end of the text.
                scriptToken.startToken();
                // Steps past the opening quote so the loop below does not take it as the closing
                // one.
                scriptToken.moveNext();
                while (scriptToken.hasNext()) {
                    if (scriptToken.match('\'')) {
                        scriptToken.moveNext();
                        break;
                    }
                    scriptToken.moveNext();
                }
                stringList.add(scriptToken.endToken());
                continue;
            }

            /**************************
             *        读取变量
             ************************/
            if (scriptToken.match('#') || scriptToken.match('$')) {
                // A variable runs from '#' or '$' through the first '}', so "#{a.b}" is one token;
                // with no '}' it runs to the end of the text.
                scriptToken.startToken();
                // Both '#' and '$' are also operator characters, but this branch runs first, so
                // they only become tokens as part of a variable.
                scriptToken.moveNext();
                while (scriptToken.hasNext()) {
                    if (scriptToken.match('}')) {
                        scriptToken.moveNext();
                        break;
                    }
                    scriptToken.moveNext();
                }
                stringList.add(scriptToken.endToken());

                continue;
            }

            /* ************************
             *        操作符
             * ***********************/

            if (scriptToken.isOptChar() || scriptToken.match("\"", true)) {
                // A double quote comes out as its own token, so, unlike single quotes, text
                // between double quotes is split into ordinary tokens.
                String s = scriptToken.endToken();
                stringList.add(s);
                continue;
            }

            /* ************************
             *        逻辑运算符
             * ***********************/

            if (scriptToken.isLogicChar()) {
                // One character per token, as isLogicChar consumes a single '&' or '|'.
                stringList.add(scriptToken.endToken());
                continue;
            }

            /* ************************
             *          java令牌
             * ***********************/
            if (scriptToken.isJavaIdentifierStart(true)) {
                while (scriptToken.isJavaIdentifierPart(true)) ;
                // Keywords and names come out alike, for example "if" or "foo_1"; a leading '$'
                // never reaches here because the variable branch claims it.
                String s = scriptToken.endToken();
                stringList.add(s);
                continue;
            }

            // 单个字符标记
            stringList.add(new String(new char[]{scriptToken.get()}));
            // This fallback emits the character without endToken, so the next token start must be
            // set here by hand.
            scriptToken.startToken();
        }
        return stringList;
    }
}
