/*
 * Holds one script row: its line number, source text, a ScriptToken over that text, the parsed
 * words and a completed flag set by the parser. append extends the text, builds a fresh token over
 * the whole string and clears the words, so the row can be parsed again from its start. clear
 * leaves the words cursor where it was.
 */
package net.renratec.easyql.script.parse;

import net.renratec.easyql.script.element.Element;

/**
 * ## ScriptObject
 * 描述：</b> 脚本语句对象 <br>
 * <br>
 */
public class ScriptObject {
    private final Integer line;
    private String originString;
    private Boolean empty = false;
    private ScriptToken scriptToken;
    private ListReader<Element> words = new ListReader<>();
    private Boolean completed = Boolean.FALSE;
    public static final ScriptObject EMPTY = new ScriptObject(0, "", true);

    public ScriptObject(Integer line, String originString) {
        this(line, originString, false);
    }

    public ScriptObject(Integer line, String originString, Boolean empty) {
        this.line = line;
        this.originString = originString;
        this.empty = empty;
        scriptToken = new ScriptToken(originString);
    }

    @Override
    public String toString() {
        return "lineNo: " + line + "， words: " + originString;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public void append(String inputs) {
        this.originString += inputs;
        this.scriptToken = new ScriptToken(this.originString);
        this.words.clear();
    }


    public Integer getLine() {
        return this.line;
    }

    public String getOriginString() {
        return this.originString;
    }

    public Boolean getEmpty() {
        return this.empty;
    }

    public ScriptToken getScriptToken() {
        return this.scriptToken;
    }

    public ListReader<Element> getWords() {
        return this.words;
    }

    public Boolean getCompleted() {
        return this.completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }
}
