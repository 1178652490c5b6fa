/*
 * Splits a script's text into words. read walks the object's ScriptToken, skips whitespace,
 * chooses a reader by the next character (a number, an arrow, quoted text, a # or $ placeholder up
 * to the closing brace, an operator or logic character, an identifier, or any other single
 * character) and appends each word to the object's word list. The readUntilFlag overload that
 * takes a ListReader instead joins text across following script objects until the closing
 * character appears.
 */
package net.renratec.easyql.script.parse;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.script.EasyQlScriptParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WordReader {

    private static final Logger log = LoggerFactory.getLogger(WordReader.class);

    /**
     * 按照单词读取脚本
     *
     * @param scriptObject
     */
    public static void read(ScriptObject scriptObject) {
        ScriptToken scriptToken = scriptObject.getScriptToken();
        String tempStr;

        // Each branch ends in continue, so the next word starts again from whitespace skipping;
        // words are trimmed, except quoted and placeholder text, which readUntilFlag stores as
        // read.
        while (scriptToken.hasNext()) {
            scriptToken.skipWhileSpace();
            if (scriptToken.isDigital(false)) { // 是否是数字
                readDigital(scriptObject, scriptToken);
                continue;
            } else if (scriptToken.match("->", true)) {
                scriptObject.getWords().add(scriptToken.endToken().trim());
                continue;
            } else if (scriptToken.match('\'')) { // ' 后面要有' 匹配
                readUntilFlag(scriptObject, scriptToken, '\'');
                continue;
            } else if (scriptToken.match('"')) {
                readUntilFlag(scriptObject, scriptToken, '"');
                continue;
            } else if (scriptToken.match('#') || scriptToken.match('$')) {
                // # and $ share the brace reader, so #{id} yields the single word #{id}.
                readUntilFlag(scriptObject, scriptToken, '}');
                continue;
            } else if (scriptToken.isOptChar() || scriptToken.isLogicChar()) {
                tempStr = scriptToken.endToken();
                scriptObject.getWords().add(tempStr.trim());
                continue;
            } else if (scriptToken.isJavaIdentifierStart(true)) {
                while (scriptToken.isJavaIdentifierPart(true)) ;
                tempStr = scriptToken.endToken();
                scriptObject.getWords().add(tempStr.trim());
                continue;
            } else {
                tempStr = new String(new char[]{scriptToken.readNext()}); // 没有匹配到的一个字符的单词
                scriptObject.getWords().add(tempStr.trim());
                // Resetting the token start after the consumed character keeps it out of the next
                // word.
                scriptToken.startToken();
                continue;
            }
        }

        // The guard avoids converting the whole word list to JSON when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("WordReader.read : {}", JsonKit.toJson(scriptObject.getWords().getAll()));
        }
    }

    /**
     * 读取字符到标志字符为止
     *
     * @param scriptObject
     * @param scriptToken
     * @param flag
     */
    public static void readUntilFlag(ScriptObject scriptObject, ScriptToken scriptToken, char flag) {
        // Stepping once after starting keeps the opening character in the word without letting it
        // count as the closing flag, so 'ab' is stored with both quotes.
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
        scriptObject.getWords().add(tempStr);
        // Completed is false when the text ended before the flag, as with an unterminated quote.
        scriptObject.setCompleted(findFlag);
    }

    /**
     * 获取子语句的
     *
     * @param scriptToken
     * @param flag
     * @param scriptFullReader
     * @return
     */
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

        // If this object ends before the flag, the next script object is taken from the reader and
        // scanned recursively, so one call can span several objects, one recursion level each.
        if (!findFlag) {
            ScriptObject scriptObject1 = EasyQlScriptParser.wrapAndGet(scriptFullReader);
            scriptToken = scriptObject1.getScriptToken();
            WrapTokenObject subStr = readUntilFlag(scriptToken, flag, scriptFullReader);
            tempStr += subStr.getResultStr();
        }

        // The returned token may belong to a later object, and the caller should continue from it.
        return new WrapTokenObject(tempStr, scriptToken);
    }

    /**
     * 读取数字
     *
     * @param scriptToken
     */
    public static void readDigital(ScriptObject scriptObject, ScriptToken scriptToken) {
        scriptToken.startToken();
        while (scriptToken.isDigital(true)) ;
        // An optional dot and fraction follow, so 3.14 is stored as one word.
        if (scriptToken.match(".", true)) {
            while (scriptToken.isDigital(true)) ;
        }
        scriptObject.getWords().add(scriptToken.endToken());
    }

    /**
     * Holds the joined text and the token where reading ended, as returned by the ListReader
     * overload.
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
