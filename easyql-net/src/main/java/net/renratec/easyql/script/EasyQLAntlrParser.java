/*
 * Turns a QL script string into a QLCompileMapper with the ANTLR lexer and parser. Blank input is
 * rejected first. The text is then lexed into a token stream and parsed from the rootQLScript
 * rule. DefaultQLParseVisitor walks the resulting tree, and the script it exposes through
 * getEasyQlScript is handed to compile.
 */
package net.renratec.easyql.script;

import com.eldatia.cloud.easyql.antlr.EasyQLLexer;
import com.eldatia.cloud.easyql.antlr.EasyQLParser;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.parse.DefaultQLParseVisitor;
import net.renratec.easyql.script.parse.EasyQlScript;
import net.renratec.easyql.script.parse.ScriptHolder;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QL语言解析
 */
public class EasyQLAntlrParser {
    private static final Logger log = LoggerFactory.getLogger(EasyQLAntlrParser.class);

    public QLCompileMapper parse(String inputString) {
        // Blank input is rejected with EasyQlException before any lexer or parser is built.
        if (StringKit.isBlank(inputString)) {
            throw new EasyQlException("\u8f93\u5165\u7684QL\u811a\u672c\u662f\u7a7a");
        }
        EasyQLLexer easyQLLexer = new EasyQLLexer(CharStreams.fromString(inputString));
        CommonTokenStream commonTokenStream = new CommonTokenStream(easyQLLexer);
        EasyQLParser easyQLParser = new EasyQLParser(commonTokenStream);
        new EasyQlScript();
        DefaultQLParseVisitor visitor = new DefaultQLParseVisitor<>();
        // Calling rootQLScript() runs the parse; the visitor then walks the tree it returns before
        // getEasyQlScript is read.
        visitor.visit(easyQLParser.rootQLScript());

        return compile(visitor.getEasyQlScript());
    }

    private QLCompileMapper compile(ScriptHolder easyQlScript) {
        QLCompileMapper qlCompileMapper = new QLCompileMapper();
        return qlCompileMapper;
    }
}
