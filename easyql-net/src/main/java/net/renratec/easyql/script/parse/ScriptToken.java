/*
 * Moves a cursor over a string so a tokenizer can classify and cut it one character at a time. The
 * index field is the read position and tokenStart marks where the current token began. The test
 * methods check the character at index and, on a match, may advance past it. The match(char)
 * method only peeks, isOptChar and isLogicChar always consume, and the others consume only when
 * addIndex is true. endToken cuts the text between the two marks and starts the next token at the
 * cursor.
 */
package net.renratec.easyql.script.parse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 脚本解析辅助工具
 */
@SuppressWarnings({"unused", "RedundantIfStatement"})
public class ScriptToken {
    private static final Logger log = LoggerFactory.getLogger(ScriptToken.class);

    // Each character here becomes a one-character token of its own; isNoSpace checks the same set
    // without a cursor.
    public static char[] optChars   = {'=', '+', '-', '*', '/', '%', '#', '$', '{', '}', '(', ')', '[', ']', ';', '.', ',', '!', '>', '<', '^', ':'};
    // Matched singly, so "&&" or "||" comes out as two tokens.
    public static char[] logicChars = {'&', '|'};

    private final String source;
    // Exclusive upper bound for reading; every bounded check compares index against this rather
    // than the string length.
    private final int    size;
    private       int    index      = 0;
    private       int    tokenStart = 0;


    public ScriptToken(String source) {
        this(source, 0, source.length());
    }

    // Besides the range checks, the constructor only moves index to start; tokenStart stays 0.
    public ScriptToken(String source, int start, int size) {
        if (start > size) {
            throw new IllegalArgumentException("start must be <= size");
        }
        if (start < 0) {
            throw new IndexOutOfBoundsException("start must be >= 0");
        }
        // Allows start 0 on an empty string because max(0, -1) is 0; otherwise start must be a
        // real index, for example up to 4 for a five-character string.
        if (start > Math.max(0, source.length() - 1)) {
            throw new IndexOutOfBoundsException("start outside of the string");
        }
        if (size > source.length()) {
            throw new IndexOutOfBoundsException("size outside of the string");
        }
        this.source = source;
        this.size = size;
        this.index = start;
    }

    // Trimming drops the whitespace skipped since the last token ended, because the tokenizer
    // skips spaces before the next token is cut, not before startToken.
    public String endToken() {
        String ret = source.substring(tokenStart, index);

        startToken();

        return ret.trim();
    }


    // Returns false without moving once index reaches size; with addIndex true a matching
    // character is also consumed.
    public boolean isJavaIdentifierStart(boolean addIndex) {
        if (index >= size) {
            return false;
        }

        char c = source.charAt(index);
        if (Character.isJavaIdentifierStart(c)) {
            if (addIndex) {
                index++;
            }
            return true;
        }
        return false;
    }

    public boolean isJavaIdentifierPart(boolean addIndex) {
        if (index >= size) {
            return false;
        }
        char c = source.charAt(index);
        if (Character.isJavaIdentifierPart(c)) {
            if (addIndex) {
                index++;
            }
            return true;
        }

        return false;
    }

    // Returns a boxed Boolean, unboxed by callers in loop conditions.
    public Boolean hasNext() {
        return (this.index < size);
    }

    public void startToken() {
        this.tokenStart = this.index;
    }

    // Only space, newline, carriage return and tab are skipped; any other whitespace character
    // stops the loop.
    public void skipWhileSpace() {
        while (this.index < size) {
            char c = source.charAt(this.index);
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                this.index++;
                continue;
            }
            break;
        }
    }

    // Unlike the addIndex variants, a match here always consumes the character.
    public boolean isOptChar() {
        if (index >= size) {
            return false;
        }
        char c = source.charAt(this.index);
        for (char t : optChars) {
            if (c == t) {
                index++;
                return true;
            }
        }
        return false;
    }

    // Checks set membership only, independent of the cursor.
    public static Boolean isNoSpace(char c) {
        for (char t : optChars) {
            if (c == t) {
                return true;
            }
        }
        return false;
    }


    public boolean isLogicChar() {
        if (index >= size) {
            return false;
        }
        char c = this.source.charAt(this.index);
        for (char t : logicChars) {
            if (c == t) {
                this.index++;
                return true;
            }
        }
        return false;
    }

    public Boolean isDigital(boolean addIndex) {
        if (index >= this.size) {
            return false;
        }
        char c = this.source.charAt(this.index);
        if ((Character.isDigit(c))) {
            if (addIndex) {
                index++;
            }
            return true;
        }
        return false;
    }

    // 匹配某个特定字符
    public Boolean match(char input) {
        // Peeks only and never advances, so callers step past the character with moveNext.
        if (index >= size) {
            return false;
        }
        char c = source.charAt(index);
        if (c == input) {
            return true;
        }
        return false;
    }

    // 匹配特点字符串
    public Boolean match(String chars, boolean addIndex) {
        // Fails at once when fewer than chars.length() characters remain before size, compares
        // from index onward, and advances by the whole length only on a full match, so "->" moves
        // index by 2.
        int charLen = chars.length();
        if (index + charLen > size) {
            return false;
        }
        for (int i = 0, j = index; i < charLen; i++, j++) {
            if (index >= size) {
                return false;
            }
            if (chars.charAt(i) == source.charAt(j)) {
                continue;
            }
            return false;
        }
        if (addIndex) {
            index = index + charLen;
        }

        return true;
    }

    // No check against size; charAt throws StringIndexOutOfBoundsException once index reaches the
    // string's length.
    public char get() {
        return source.charAt(index++);
    }

    // Peeks without bounds checks, so callers must confirm hasNext first.
    public char current() {
        return source.charAt(this.index);
    }

    // Unbounded step; index may pass size, after which the bounded checks just return false.
    public void moveNext() {
        index++;
    }
}
