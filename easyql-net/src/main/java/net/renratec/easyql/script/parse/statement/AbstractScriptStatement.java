/*
 * Helpers for statement handlers that work on parsed rows. readStrByEndFlag makes a row's words
 * end with a given flag, joining later rows onto it and parsing it again until they do.
 * readLeftCharsByFlag joins the text of tokens up to a flag.
 */
package net.renratec.easyql.script.parse.statement;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.ScriptStatement;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.exception.EasyScriptException;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.parse.ListReader;
import net.renratec.easyql.script.parse.ScriptLineParser;
import net.renratec.easyql.script.parse.ScriptObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ## AbstractScriptStatement
 * 描述：</b> 抽象的脚本语句处理器 <br>
 * <br>
 */
public abstract class AbstractScriptStatement implements ScriptStatement {
    private static final Logger log = LoggerFactory.getLogger(AbstractScriptStatement.class);

    /**
     * The row must already hold at least one word, as getLast reads the final one.
     */
    protected void readStrByEndFlag(ScriptObject currentRowObject, ListReader<ScriptObject> allScriptRows, String endFlag) {
        Element e = currentRowObject.getWords().getLast();
        Boolean isEnd = StringKit.equals(e.getOrigin(), endFlag);

        if (isEnd) {
            return;
        }

        if (null == allScriptRows) {
            if (log.isErrorEnabled()) {
                log.error("语法错误: 行号：{}, 未找到结束字符';'", currentRowObject.getLine());
            }
            throw new EasyScriptException("语法错误: 行号：" + currentRowObject.getLine() + ", 未找到结束字符';'");
        }

        // 拼接后续行，直到读到结束符
        while (!isEnd) {
            ScriptObject next = ScriptKit.wrapAndGet(allScriptRows);
            // Rows for which isEmpty is true add nothing, and the next row is taken.
            if (next.isEmpty()) {
                continue;
            }
            currentRowObject.append(next.getOriginString());
            // append cleared the words and rebuilt the token, so this parse fills the words from
            // the whole joined text and getLast sees the new end.
            ScriptLineParser.getAndParse(currentRowObject);

            e = currentRowObject.getWords().getLast();
            if (StringKit.equals(e.getOrigin(), endFlag)) {
                isEnd = true;
                break;
            }
        }

        if (!isEnd) {
            if (log.isErrorEnabled()) {
                log.error("语法错误: 行号：{}, 未找到结束字符';'", currentRowObject.getLine());
            }
            throw new EasyScriptException("语法错误: 行号：" + currentRowObject.getLine() + ", 未找到结束字符';'");
        }
    }

    /**
     * Consumes tokens up to and including the flag, which is dropped; without the flag the reader
     * is read to its end. Tokens a, +, b, ; with flag ; give a+b.
     */
    protected String readLeftCharsByFlag(ListReader<Element> lineReader, String flag) {
        StringBuilder sb = new StringBuilder();
        while (lineReader.hasNext()) {
            Element temp = lineReader.readNext();
            if (StringKit.equals(flag, temp.getOrigin())) {
                break;
            }

            sb.append(temp.getOrigin());
        }
        return sb.toString();
    }
}
