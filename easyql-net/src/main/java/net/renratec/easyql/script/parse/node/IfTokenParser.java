/*
 * Parses an if statement into an IfScriptDef. parse first pulls more lines from the script file
 * until the braces balance and no else line follows, then joins the condition tokens into the left
 * text. readBlock turns the then block, and any else block, into statements. Each statement goes
 * to the factory parser named by its first token, or to the default parser. It is parsed with no
 * file reader, so it must be complete inside the block.
 */
package net.renratec.easyql.script.parse.node;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.TokenParser;
import net.renratec.easyql.script.parse.TokenReader;
import net.renratec.easyql.script.parse.objs.IfScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;

/**
 * < if语句解析 >
 * <p>
 * if (条件) { 语句; ... } else { 语句; ... }
 * <p>
 * The condition is an assert call such as assert.isBlank(price), or an expression such as
 * x > 1 && y != null. The blocks may span lines; they hold no nested blocks.
 */
public class IfTokenParser extends AbstractTokenParser {

    public IfTokenParser(ScriptParseFactory scriptParseFactory) {
        super(scriptParseFactory);
    }

    @Override
    public ScriptDef parse(StringList lineReader, StringList scriptFileReader) {
        // 读入整个 if/else 语句块: until the braces close and no else follows
        int depth = braces(lineReader.getAll());
        // Reading goes on while braces are open, while no '{' has been seen yet, or while the next
        // line begins with else; e.g. a closing '}' line followed by 'else {' keeps going. Lines
        // starting with // add no tokens and no depth.
        while (null != scriptFileReader && scriptFileReader.hasNext() && (depth > 0 || !lineReader.contains("{")
                || scriptFileReader.getNext().trim().startsWith("else"))) {
            String line = scriptFileReader.readNext().trim();
            if (!line.startsWith("//")) {
                List<String> tokens = TokenReader.read(line).getAll();
                depth += braces(tokens);
                lineReader.add(tokens);
            }
        }

        IfScriptDef scriptDef = new IfScriptDef();
        // 条件表达式在 ( 和与之匹配的 ) 之间
        lineReader.readNext();
        StringBuilder condition = new StringBuilder();
        int open = 0;
        String tmp;
        // The leading '(' is skipped above, and open counts nested parentheses so only the ')'
        // matching it stops the loop. E.g. (assert.isBlank(price)) gives the condition
        // assert.isBlank(price). Tokens are joined without spaces, so x > 1 becomes x>1.
        while (!(")".equals(tmp = lineReader.readNext()) && open == 0)) {
            open += "(".equals(tmp) ? 1 : ")".equals(tmp) ? -1 : 0;
            condition.append(tmp);
        }
        scriptDef.setLeft(condition.toString());

        readBlock(lineReader, scriptDef::addStatement);
        if ("else".equals(lineReader.getNext())) {
            lineReader.readNext();
            readBlock(lineReader, scriptDef::addElseStatement);
        }
        return scriptDef;
    }

    /**
     * 读取 { ... } 中以 ; 结束的语句
     */
    private void readBlock(StringList lineReader, Consumer<ScriptDef> statements) {
        lineReader.readNext();
        StringList tokens = new StringList();
        int open = 0;
        while (lineReader.hasNext()) {
            String tmp = lineReader.readNext();
            if ("}".equals(tmp) && open == 0) {
                break;
            }
            // Braces and parentheses share one counter, so a ';' or '}' inside a nested pair ends
            // neither a statement nor the block. Tokens after the last ';' before the closing '}'
            // are never parsed.
            open += "{".equals(tmp) || "(".equals(tmp) ? 1 : "}".equals(tmp) || ")".equals(tmp) ? -1 : 0;
            tokens.add(tmp);
            if (";".equals(tmp) && open == 0) {
                // 第一个词选择解析器，其他的按默认语句解析
                TokenParser tokenParse = scriptParseFactory.get(tokens.getNext());
                if (null == tokenParse) {
                    tokenParse = scriptParseFactory.get(ScriptParseFactory.DEFAULT);
                } else {
                    tokens.readNext();
                }
                statements.accept(tokenParse.parse(tokens, null));
                tokens = new StringList();
            }
        }
    }

    private int braces(List<String> tokens) {
        // Net count of '{' minus '}' tokens; e.g. the tokens of "if ( x ) {" give 1, and null
        // gives 0.
        return null == tokens ? 0 : Collections.frequency(tokens, "{") - Collections.frequency(tokens, "}");
    }
}
