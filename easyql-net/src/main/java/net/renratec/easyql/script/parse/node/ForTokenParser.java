/*
 * Parses a foreach block from a token list into a ForeachScriptDef. It first pulls further source
 * lines until the block closes with }, then reads the tokens up to the first ) as the iterated
 * expression. It then splits the body into statements at each top-level ;. Each statement goes to
 * the parser the factory registers for its first token, or to the DEFAULT parser, and the word
 * this is renamed to a per-loop item variable name.
 */
package net.renratec.easyql.script.parse.node;

import java.util.Stack;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.TokenParser;
import net.renratec.easyql.script.parse.TokenReader;
import net.renratec.easyql.script.parse.objs.ForeachScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * < foreach语句解析 >
 */
public class ForTokenParser extends AbstractTokenParser
{

    private static final Logger log = LoggerFactory.getLogger(ForTokenParser.class);

    public ForTokenParser(ScriptParseFactory scriptParseFactory)
    {
        super(scriptParseFactory);
    }

    /**
     * 解析一个foreach语句
     *
     * @param lineReader 语句词法读入流
     */
    @Override
    public ScriptDef parse(StringList lineReader, StringList scriptFileReader)
    {
        ForeachScriptDef scriptDef = new ForeachScriptDef();

        // When this line's tokens do not close the block, the rest of the body must come from the
        // script reader; lines are read and tokenized until one ends with } or the reader runs
        // out.
        if( !lineReader.endsWith("}") )
        {
            if( null == scriptFileReader )
            {throw new IllegalArgumentException("Foreach语句块未以 } 结束");}

            String temp;
            do
            {
                if( scriptFileReader.hasNext() )
                {
                    temp = scriptFileReader.readNext();
                    lineReader.add(TokenReader.read(temp.trim()).getAll());
                }
                else
                {
                    break;
                }
            } while( !temp.trim().endsWith("}") );
        }

        if( log.isDebugEnabled() )
        {log.debug("Foreach语名词 : {}", JsonKit.toJson(lineReader.getAll()));}

        StringBuilder sb = new StringBuilder();

        // The first token is discarded; the tokens up to the first ) are joined without spaces as
        // the iterated expression.
        lineReader.readNext();
        while( lineReader.hasNext() )
        {
            String temp = lineReader.readNext();
            if( StringKit.equals(")", temp) )
            {
                scriptDef.setLeft(sb.toString());
                sb.setLength(0);
                break;
            }
            else
            {
                sb.append(temp);
            }
        }

        log.debug("foreach var : {}", scriptDef.getLeft());

        // Skips the token that follows the closing ).
        lineReader.readNext();

        // Item variable name, e.g. a left side of list gives _list plus five random letters or
        // digits such as _listaB3x9, making a clash between loops unlikely.
        String varKey = "_".concat(scriptDef.getLeft()).concat(RandomStringUtils.randomAlphanumeric(5));

        scriptDef.setItemName(varKey);

        StringList tokens = new StringList();
        // Holds the open ( and { tokens; a ; ends a statement only when it is empty, and a } with
        // an empty stack ends the loop body.
        Stack<String> op = new Stack<>();
        while( lineReader.hasNext() )
        {
            String tmp = lineReader.readNext();
            if( StringKit.equals("(", tmp) || StringKit.equals("{", tmp) )
            {
                op.push(tmp);
                tokens.add(tmp);
            }
            else if( StringKit.equals(")", tmp) )
            {
                if( op.size() == 0 )
                {
                    throw new IllegalArgumentException("表达式语法错误，缺少'('与')'匹配");
                }
                else
                {op.pop();}

                tokens.add(tmp);
            }
            else if( StringKit.equals("}", tmp) )
            {
                if( op.size() == 0 )
                {break;}
                else
                {op.pop();}

                tokens.add(tmp);
            }
            else if( StringKit.equals(";", tmp) )
            {
                if( op.size() == 0 )
                {
                    tokens.add(tmp);
                    scriptDef.addStatement(wrap(tokens));
                    tokens.reset();
                }
                else
                {
                    // A ; inside an unclosed bracket is rejected, and the message names the
                    // bracket left open.
                    throw new IllegalArgumentException
                            ("表达式语法错误，缺少与" +
                                    op.pop() + "匹配的字符");
                }
            }
            else
            {
                // Any case of this, e.g. THIS, is replaced by the item variable name.
                if( StringKit.equalsIgnoreCase(tmp, "this") )
                {
                    tmp = varKey;
                }
                tokens.add(tmp);
            }
        }

        return scriptDef;
    }

    private ScriptDef wrap(StringList tokens)
    {
        // Peeks at the first token; if a parser is registered under it, that token is consumed as
        // its keyword, otherwise the DEFAULT parser receives all the tokens.
        TokenParser tokenParse = scriptParseFactory.get(tokens.getNext());
        if( tokenParse == null )
        {
            tokenParse = scriptParseFactory.get("DEFAULT");
        }
        else
        {
            tokens.readNext();
        }

        // A null script reader means no further lines can be read, so the statement must be
        // complete within its tokens.
        return tokenParse.parse(tokens, null);
    }
}
