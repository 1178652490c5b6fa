/*
 * Provides shared token-walking helpers that subclass parsers use to turn a StringList token
 * stream into definition objects such as VarScriptDef and ScriptMethodDef. Every helper advances
 * the reader it is given, so calls must follow the order of the stream. wrapVar picks the path
 * from the next token. Quoted text goes to parseStringInScriptObj, object and list literals go to
 * readStr, and anything else goes to parseExpress, which may in turn call buildMethodInfo,
 * wrapMethodName or readFuncStr. readToEnd appends tokens from the following script lines until
 * the end flag is seen.
 */
package net.renratec.easyql.script.parse.node;

import java.util.Stack;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.kit.ScriptKit;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.TokenParser;
import net.renratec.easyql.script.parse.TokenReader;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.ValueDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析钩子基类
 */
public abstract class AbstractTokenParser implements TokenParser {
    private static final Logger log = LoggerFactory.getLogger(AbstractTokenParser.class);

    protected ScriptParseFactory scriptParseFactory;

    public AbstractTokenParser(ScriptParseFactory scriptParseFactory) {
        this.scriptParseFactory = scriptParseFactory;
    }

    /**
     * 设置函数内容
     *
     * @param scriptMethod
     * @param lineReader
     */
    protected void buildMethodInfo(ScriptMethodDef scriptMethod, StringList lineReader) {
        // Every token before the first "(" is joined without spaces into the left side, and the
        // "(" itself is consumed. When parseExpress calls this after stepping back onto "(", the
        // loop stops at once, and left stays empty until wrapMethodName sets it.
        StringBuilder sb = new StringBuilder();
        while (lineReader.hasNext()) {
            String temp = lineReader.readNext();
            if (StringKit.equals("(", temp)) {
                break;
            }

            sb.append(temp);
        }
        scriptMethod.setLeft(sb.toString().trim());

        sb.setLength(0);
        // The token right after "(" selects the argument style: "{" for named object parameters, a
        // quote for a string, ")" for no arguments, and anything else for a positional expression.
        String argStartFlag = lineReader.readNext();


        //读取函数执行方法的参数
        if ("{".equals(argStartFlag)) {
            // Each key : value pair becomes one putParam entry, and tokens not followed by ":"
            // build up the key, with commas and quotes skipped. Example: { a : b , c : "x" } maps
            // a to expression b and c to string x. The loop keeps reading until the reader has no
            // more tokens.
            scriptMethod.setObjectParamOfMethod(true);
            while (lineReader.hasNext()) {
                String key = lineReader.readNext();
                String next = lineReader.getNext();
                if (":".equals(next)) {
                    // An unquoted key is the token just before ":"; a quoted one ends with its quote.
                    if (!"\"".equals(key)) {
                        sb.append(key);
                    }
                    // Consumes the ":" that was only checked, then takes the first value token.
                    lineReader.readNext();
                    String value = lineReader.readNext();
                    if (StringKit.equals(",", value)) {
                        throw new IllegalArgumentException("函数参数格式错误，':' 后必须带变量或值，不能直接跟','号");
                    }
                    ValueDef valueDef = new ValueDef();
                    valueDef.setValueTypeEnum(ValueTypeEnum.STRING);
                    // A quoted value is read up to its closing quote, with #{...} placeholders
                    // collected. An unquoted value is read by readFuncStr up to a comma at
                    // parenthesis depth zero, so f ( a , b ) stays one value, f(a,b).
                    if ("\"".equals(value)) {
                        readStrWithParam(valueDef, lineReader, "\"");
                    } else {
                        String field = readFuncStr(lineReader, value, ",");
                        valueDef.wrap(field);
                    }

                    scriptMethod.putParam(sb.toString(), valueDef);
                    sb.setLength(0);
                    continue;
                }

                if (",".equals(key) || "\"".equals(key)) {
                    continue;
                }

                sb.append(key);
            }
        } else {
            // A quoted single argument is read up to its closing quote, with placeholders
            // collected, and no value type is set on it here.
            if ("\"".equals(argStartFlag)) {
                ValueDef valueDef = new ValueDef();
                readStrWithParam(valueDef, lineReader, "\"");
                scriptMethod.setMethodParam(valueDef);
                return;
            }

            String next = lineReader.getNext();

            //只有一个参数
            if (StringKit.equals(")", next)) {
                // A single token followed by ")" is wrapped directly, so f ( x ) gives the
                // parameter x.
                ValueDef valueDef = new ValueDef();
                valueDef.wrap(argStartFlag);
                scriptMethod.setMethodParam(valueDef);
            } else if (StringKit.equals(")", argStartFlag)) {
                //没有参数
                ValueDef valueDef = new ValueDef();
                // The empty parameter is typed STRING, so a call such as f() still carries a
                // parameter value.
                valueDef.setValue("");
                valueDef.setValueTypeEnum(ValueTypeEnum.STRING);
                scriptMethod.setMethodParam(valueDef);
            } else {
                // With several tokens before ")", readFuncStr gathers the whole argument and
                // balances nested parentheses. For example, f ( a + g ( b ) ) gives a+g(b), typed
                // OBJECT.
                ValueDef valueDef = new ValueDef();
                valueDef.setValue(readFuncStr(lineReader, argStartFlag, ")"));
                valueDef.setValueTypeEnum(ValueTypeEnum.OBJECT);
                scriptMethod.setMethodParam(valueDef);
            }
        }
    }


    /**
     * 读取字符串，到某个字符位置即可，即碰到输入字符即可
     *
     * @param lineReader
     * @param endFlag
     * @return
     */
    protected String readStr(StringList lineReader, String endFlag) {
        // Tokens are joined with no separator, and the end flag is consumed but not kept. If the
        // flag never appears, all remaining tokens are returned. For example, { a : 1 } ; read
        // with ";" gives {a:1}.
        StringBuilder sb = new StringBuilder();
        while (lineReader.hasNext()) {
            String tmp = lineReader.readNext();
            if (StringKit.equals(endFlag, tmp)) {
                break;
            }

            sb.append(tmp);
        }

        return sb.toString();
    }


    /**
     * 读取字符串，到某个字符位置即可，带参数{}
     *
     * @param valueDef
     * @param lineReader
     * @param endFlag
     */
    protected void readStrWithParam(ValueDef valueDef, StringList lineReader, String endFlag) {
        // Builds the text of a quoted string up to endFlag, which is consumed and dropped. pre is
        // fetched before tmp is read, and the spacing rule below uses it.
        StringBuilder sb = new StringBuilder();
        while (lineReader.hasNext()) {
            String pre = lineReader.getPre();
            String tmp = lineReader.readNext();

            //结束标识
            if (StringKit.equals(endFlag, tmp)) {
                break;
            }

            //表达式
            if (StringKit.equals(tmp, "#")) {
                // "#" opens a placeholder. Its tokens, braces included, are copied into the text,
                // and the tokens between the braces are also joined into one parameter name,
                // registered on the closing "}". Example: Hi # { user . name } gives the text
                // Hi#{user.name} and the parameter user.name.
                sb.append(tmp);
                StringBuilder arg = new StringBuilder();
                while (lineReader.hasNext()) {
                    String next = lineReader.readNext();
                    sb.append(next);

                    if (StringKit.equals(next, "}")) {
                        valueDef.addParam(arg.toString());
                        arg.setLength(0);
                        break;
                    }

                    if (StringKit.equals(next, "{")) {
                        continue;
                    }

                    arg.append(next);
                }

                continue;
            }

            // 与var的字符串一样，单词之间保留空格
            if (sb.length() > 0 && !ScriptKit.isNoSpace(pre) && !ScriptKit.isNoSpace(tmp) && !StringKit.equals(")", tmp)) {
                // A space goes only between two word tokens. None is added before ")" or next to a
                // token that ScriptKit.isNoSpace accepts.
                sb.append(" ");
            }
            sb.append(tmp);
        }
        // The same text is stored as both the value and the real value.
        valueDef.setValue(sb.toString());
        valueDef.setRealValue(sb.toString());
    }



    /**
     * 读取函数表达式，内部需要判定括号()
     *
     * @param lineReader
     * @param argStartFlag
     * @param endFlag
     * @return
     */
    protected String readFuncStr(StringList lineReader, String argStartFlag, String endFlag) {
        // argStartFlag is the first token, already consumed. If the next token is already endFlag,
        // that first token alone is the result, so a followed by "," returns a.
        String next = lineReader.getNext().trim();
        StringBuilder arg = new StringBuilder(argStartFlag);
        Stack<String> op = new Stack<>();
        if (StringKit.equals(endFlag, next)) {
            if (op.size() == 0) {
                return arg.toString();
            }
        }

        // Each token is checked before it is taken, so the stopping token stays in the reader. The
        // stack counts open parentheses, and at depth zero an unmatched ")", endFlag, "}" or ";"
        // ends the read. Example with endFlag ",": max ( a , b ) , yields max(a,b), because the
        // inner comma is at depth one.
        while (lineReader.hasNext()) {
            next = lineReader.getNext();
            if (StringKit.equals("(", next)) {
                op.push(next);
            } else if (StringKit.equals(")", next)) {
                if (op.size() == 0) {
                    break;
                }

                op.pop();
            } else if ((StringKit.equals(endFlag, next) && op.size() == 0)
                    || (StringKit.equals("}", next) && op.size() == 0)
                    || (StringKit.equals(";", next) && op.size() == 0)) {
                break;
            }
            arg.append(lineReader.readNext());
        }

        return arg.toString();
    }

    /**
     * 读取到结束标识
     *
     * @param lineReader
     * @param scriptFileReader
     * @param endFlag
     */
    protected void readToEnd(StringList lineReader, StringList scriptFileReader, String endFlag) {
        // Nothing more is read when the current tokens already end with endFlag. Otherwise whole
        // lines are pulled from scriptFileReader, tokenized and appended, so one statement may
        // span several lines. A missing file reader, or running out of lines first, throws
        // IllegalArgumentException.
        Boolean isEnd = lineReader.endsWith(endFlag);
        if (!isEnd) {
            if (null == scriptFileReader) {
                throw new IllegalArgumentException("语法错误，未找到结束字符';'");
            }

            while (scriptFileReader.hasNext()) {
                String temp = scriptFileReader.readNext();
                //跳过空行
                if (StringKit.isEmpty(temp)) {
                    continue;
                }
                lineReader.add(TokenReader.read(temp.trim()).getAll());
                // Spaces after the end flag don't count.
                if (temp.trim().endsWith(endFlag)) {
                    isEnd = true;
                    break;
                }
            }
        }

        if (!isEnd) {
            throw new IllegalArgumentException("语法错误，未找到结束字符';'");
        }
    }

    /**
     * 把函数名转换为函数实体信息
     *
     * @param str
     * @param scriptMethodDef
     */
    protected void wrapMethodName(String str, ScriptMethodDef scriptMethodDef) {
        // Only the first dot splits the name, and the trimmed prefix is looked up with
        // ScriptTypeEnum.get. On a match, the type is set and the untrimmed remainder becomes the
        // left side, so a.b.c gives b.c. With no match or no dot, the whole trimmed name is kept.
        int dotIndex = str.indexOf(".");
        if (dotIndex > -1) {
            String name = str.substring(0, dotIndex);
            String method = str.substring(dotIndex + 1);
            ScriptTypeEnum scriptTypeEnum = ScriptTypeEnum.get(name.trim());
            if (null != scriptTypeEnum) {
                scriptMethodDef.setScriptDefType(scriptTypeEnum);
                scriptMethodDef.setLeft(method);
            } else {
                scriptMethodDef.setLeft(str.trim());
            }
        } else {
            scriptMethodDef.setLeft(str.trim());
        }
    }

    /**
     * 包装变量
     *
     * @param scriptObject
     * @param tokenReader
     */
    protected void wrapVar(VarScriptDef scriptObject, StringList tokenReader) {
        // A quote means a string literal. "{" or "[" means an object or list literal, captured as
        // raw text up to ";". Any other token means an expression or a call.
        String nextFlag = tokenReader.getNext();
        switch (nextFlag) {
            case "\"":
                parseStringInScriptObj(tokenReader, scriptObject);
                break;

            case "{":
            case "[":
                scriptObject.wrap(this.readStr(tokenReader, ";"));
                break;

            default:
                parseExpress(tokenReader, scriptObject);
        }

    }

    /**
     * 解析表达式
     *
     * @param reader
     * @param scriptDef
     */
    protected void parseExpress(StringList reader, VarScriptDef scriptDef) {
        //表达式判定实现是：出现符号，即认为是表达式
        StringBuilder sb = new StringBuilder();
        // Also becomes true when "(" opens the expression, and it decides between formula text and
        // a function call.
        boolean isExpress = false;
        while (reader.hasNext()) {

            // pre is the trimmed token before tmp. When tmp is "(", the first character of pre
            // tells a call on an identifier apart from a grouping parenthesis.
            String pre = reader.getPre().trim();
            String tmp = reader.readNext();
            if (ScriptKit.isOpt(tmp.trim())) {
                isExpress = true;
                sb.append(tmp);
            } else if (StringKit.equals("(", tmp)) {
                // A leading "(" marks a formula. For example, ( a + b ) * c ; is read whole by
                // readFuncStr as (a+b)*c, and the ";" is left unread.
                if (sb.length() == 0) {
                    isExpress = true;
                }

                //需要判定前面标识是不是Java的标识，如果是，则说明这是一个对象方法
                //否则认为是公式
                if (!Character.isJavaIdentifierStart(pre.charAt(0)) && sb.length() != 0) {
                    // Example: a + ( b ) ; appends the "(" here because pre is "+", and the ";"
                    // branch later stores a+(b) as a formula.
                    sb.append(tmp);
                    continue;
                } else {
                    // A call that follows an operator, such as a + f ( x ) ;, is kept as formula
                    // text. Stepping back puts "(" in front again, and readFuncStr continues from
                    // a+f to give a+f(x).
                    if (isExpress) {
                        log.warn("{} 与 {} 不合法", sb, pre);
                        reader.moveBack();
                        String exp = readFuncStr(reader, sb.toString(), ")");
                        scriptDef.setRight(exp);
                        scriptDef.setRightType(ValueTypeEnum.FORMULA);
                    } else {
                        // A plain call such as f ( x ) ; steps back so buildMethodInfo consumes
                        // the "(" and the arguments. wrapMethodName then sets the name from f.
                        reader.moveBack();
                        ScriptMethodDef scriptMethodDef = new ScriptMethodDef();
                        scriptMethodDef.setOp(OpTypeEnum.FUNC);
                        this.buildMethodInfo(scriptMethodDef, reader);
                        this.wrapMethodName(sb.toString(), scriptMethodDef);
                        scriptDef.setRightType(ValueTypeEnum.FUNC);
                        scriptDef.setRightToken(scriptMethodDef);
                    }
                }
                // Any "(" ends this loop, so the ";" after a call or formula is not consumed by
                // this method.
                break;
            } else if (StringKit.equals(";", tmp)) {
                // At ";" the collected tokens, joined without spaces, become the right side. A
                // bare value like x gets no forced type, while a + 1 is also typed FORMULA.
                scriptDef.wrap(sb.toString());
                if (isExpress) {
                    scriptDef.setRightType(ValueTypeEnum.FORMULA);
                }
                break;
            } else {
                sb.append(tmp);
            }
        }
    }


    /**
     * 解析成字符串
     *
     * @param reader
     * @param scriptDef
     */
    protected void parseStringInScriptObj(StringList reader, VarScriptDef scriptDef) {
        // Reads up to ";", which is consumed. Quote tokens are dropped wherever they appear, and
        // the right real value is set only when a ";" is found.
        StringBuilder sb = new StringBuilder();

        while (reader.hasNext()) {
            String pre = reader.getPre();
            String tmp = reader.readNext();
            //这里认识是没有表达式的，所以到;结尾即可
            if (StringKit.equalsIgnoreCase(";", tmp)) {
                scriptDef.setRightRealValue(sb.toString());
                break;
            }

            if (StringKit.equals("\"", tmp)) {
                continue;
            }

            //第一个字符或空格后或非空格字符，直接连接，否则，需要加空格，消除多空格
            if (sb.length() == 0
                    || sb.charAt(sb.length() - 1) == ' '
                    || ScriptKit.isNoSpace(pre)
                    || StringKit.equals(")", tmp)) {
                sb.append(tmp);
            } else if (ScriptKit.isNoSpace(tmp)) {
                sb.append(tmp);
            } else {
                // Example: " hello world " ; gives hello world, with the space added here when
                // neither word is a token that ScriptKit.isNoSpace accepts.
                sb.append(" ").append(tmp);
            }
        }
    }
}
