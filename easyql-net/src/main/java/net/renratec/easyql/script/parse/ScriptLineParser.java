/*
 * Splits one script row's text into Element tokens and appends them to that row's words reader.
 * getAndParse walks the row's ScriptToken and applies one rule per pass: numbers go to
 * readDigital, the arrow is one token, and quoted or '#'/'$' runs go to readUntilFlag. Operator or
 * logic characters, Java-style names and any other single character each become a token. The
 * four-argument readUntilFlag records on the row whether the closing character was found. The
 * three-argument one takes further rows through ScriptKit.wrapAndGet until it finds that
 * character.
 */
package net.renratec.easyql.script.parse;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.element.EBigDecimal;
import net.renratec.easyql.script.element.EInteger;
import net.renratec.easyql.script.element.ELong;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.kit.ScriptKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ## ScriptLineParser
 * 描述：</b> 脚本解析器 <br>
 * <br>
 */
public final class ScriptLineParser {
    private static final Logger log = LoggerFactory.getLogger(ScriptLineParser.class);

    // 解析好的字符单元写入到ListReader中
    public static void getAndParse(ScriptObject scriptObject) {
        ScriptToken scriptToken = scriptObject.getScriptToken();
        while (scriptToken.hasNext()) {
            scriptToken.skipWhileSpace();

            // 数字开头，根据数字进行读取并解析
            if (scriptToken.isDigital(false)) {
                readDigital(scriptObject, scriptToken);
                continue;
            }

            // 获取->符号
            if (scriptToken.match("->", true)) {
                // Tried before the operator rule, so the arrow stays one token.
                scriptObject.getWords().add(new Element(scriptToken.endToken().trim(), scriptObject.getLine()));
                continue;
            }

            // 是否以'、"、#或$开头
            if (scriptToken.match('\'')) {
                readUntilFlag(scriptObject, scriptToken, '\'');
                continue;
            } else if (scriptToken.match('"')) {
                readUntilFlag(scriptObject, scriptToken, '"');
                continue;
            } else if (scriptToken.match('#') || scriptToken.match('$')) {
                // A '#' or '$' run is read through the closing '}' as a single token, so a
                // placeholder is not split.
                readUntilFlag(scriptObject, scriptToken, '}');
                continue;
            }

            // 是否为运算符
            if (scriptToken.isOptChar() || scriptToken.isLogicChar()) {
                String s = scriptToken.endToken();
                scriptObject.getWords().add(new Element(s.trim(), scriptObject.getLine()));
                continue;
            }

            // 非数字开头字符串解析
            if (scriptToken.isJavaIdentifierStart(true)) {

                // 属性名、变量名、关键字读取
                while (scriptToken.isJavaIdentifierPart(true)) ;
                // The loop above has no body: isJavaIdentifierPart(true) must move the token on,
                // or it would never end.
                String s = scriptToken.endToken();
                scriptObject.getWords().add(new Element(s.trim(), scriptObject.getLine()));
                continue;
            }

            // Fallback for any other character: it becomes a one-character token, and startToken
            // then begins the next token at the current position.
            String other = new String(new char[]{scriptToken.readNext()});
            scriptObject.getWords().add(new Element(other.trim(), scriptObject.getLine()));
            scriptToken.startToken();
        }

        // The guard avoids converting the whole word list to JSON when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("ScriptLineParser.read : {}", JsonKit.toJson(scriptObject.getWords().getAll()));
        }
    }

    public static void readUntilFlag(ScriptObject scriptObject, ScriptToken scriptToken, char flag) {
        scriptToken.startToken();
        // Steps past the opening character first. For quotes the opener equals the flag, so
        // without this step the scan would stop at once.
        scriptToken.moveNext();
        Boolean findFlag = Boolean.FALSE;
        while (scriptToken.hasNext()) {
            if (scriptToken.match(flag)) {
                scriptToken.moveNext();
                findFlag = Boolean.TRUE;
                break;
            }
            scriptToken.moveNext();
        }

        String tempStr = scriptToken.endToken();
        scriptObject.getWords().add(new Element(tempStr, scriptObject.getLine()));
        // completed is false when the row ended before the flag, and the token then holds the rest
        // of the row.
        scriptObject.setCompleted(findFlag);
    }

    public static WrapTokenObject readUntilFlag(ScriptToken scriptToken, char flag, ListReader<ScriptObject> scriptFullReader) {
        scriptToken.startToken();
        scriptToken.moveNext();
        Boolean findFlag = Boolean.FALSE;
        while (scriptToken.hasNext()) {
            if (scriptToken.match(flag)) {
                scriptToken.moveNext();
                findFlag = Boolean.TRUE;
                break;
            }
            scriptToken.moveNext();
        }

        String tempStr = scriptToken.endToken();

        // 当前行未找到结束符，继续从后续行中读取
        if (!findFlag) {
            // Recurses row by row, adding each next row's text until a row holds the flag. The
            // token returned is the one the flag was found in, so the caller goes on reading from
            // there.
            ScriptObject scriptObject = ScriptKit.wrapAndGet(scriptFullReader);
            scriptToken = scriptObject.getScriptToken();
            WrapTokenObject subStr = readUntilFlag(scriptToken, flag, scriptFullReader);
            tempStr += subStr.getResultStr();
            scriptToken = subStr.getScriptToken();
        }
        return new WrapTokenObject(tempStr, scriptToken);
    }

    public static void readDigital(ScriptObject scriptObject, ScriptToken scriptToken) {
        scriptToken.startToken();

        // 读取整数部分，遇到小数点再读取小数部分
        while (scriptToken.isDigital(true)) ;
        if (scriptToken.match(".", true)) {
            while (scriptToken.isDigital(true)) ;
        }

        // 数字、小数处理读取
        String value = scriptToken.endToken();
        if (StringKit.isNumeric(value)) {
            // 此处做数值范围处理
            if (value.length() > 9) {
                ELong eLong = new ELong(value, scriptObject.getLine());
                scriptObject.getWords().add(eLong);
            } else {
                EInteger eInteger = new EInteger(value, scriptObject.getLine());
                scriptObject.getWords().add(eInteger);
            }
        } else if (StringKit.isDouble(value)) {
            EBigDecimal eBigDecimal = new EBigDecimal(value, scriptObject.getLine());
            scriptObject.getWords().add(eBigDecimal);
        } else {
            scriptObject.getWords().add(new Element(value, scriptObject.getLine()));
        }
    }

    /**
     * Pairs the text read by the multi-row readUntilFlag with the token where reading stopped.
     */
    static class WrapTokenObject {
        private String resultStr;
        private ScriptToken scriptToken;

        public WrapTokenObject(String resultStr, ScriptToken scriptToken) {
            this.resultStr = resultStr;
            this.scriptToken = scriptToken;
        }

        public String getResultStr() {
            return resultStr;
        }

        public ScriptToken getScriptToken() {
            return scriptToken;
        }
    }

}
