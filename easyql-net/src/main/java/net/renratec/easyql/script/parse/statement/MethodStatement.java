/*
 * Turns the word tokens of a call's arguments into a MethodInfo. parseMethodParams looks at the
 * first token: '{' starts an object whose key and value pairs go into putParam, and anything else
 * becomes one SimpleExpress passed to setRight. Quoted values are collected by readStrWithParam
 * and other values by readFuncStr. readFuncStr tracks parentheses, so a nested call's ')' or
 * separator does not end the value.
 */
package net.renratec.easyql.script.parse.statement;

import java.util.List;
import java.util.Stack;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.exception.EasyScriptException;
import net.renratec.easyql.script.express.MethodInfo;
import net.renratec.easyql.script.express.SimpleExpress;
import net.renratec.easyql.script.parse.ListReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ## MethodStatement
 * 描述：</b> 函数语句单元解析 <br>
 * <br>
 */
public abstract class MethodStatement extends AbstractScriptStatement {
    private static final Logger log = LoggerFactory.getLogger(MethodStatement.class);

    protected void parseMethodParams(MethodInfo methodInfo, ListReader<Element> lines) {
        StringBuilder sb = new StringBuilder(0);
        Element start = lines.readNext();
        String argStartFlag = start.getOrigin();

        // 先判断是否为json对象
        if (StringKit.equals("{", argStartFlag)) {
            while (lines.hasNext()) {
                // 第一个元素获取
                Element key = lines.readNext();
                Element next = lines.getNext();
                if (StringKit.equals(":", next.getOrigin())) {
                    // 不带引号的键就是 ':' 前的元素
                    if (!"\"".equals(key.getOrigin())) {
                        // Quote tokens never join the key: tokens ", name, ", : give key name. The
                        // first quote is skipped further down and the second is skipped here.
                        sb.append(key.getOrigin());
                    }
                    // 读取冒号
                    lines.readNext();

                    // 读取变量
                    Element nextNext = lines.readNext();
                    if (StringKit.equals(",", nextNext.getOrigin())) {
                        if (log.isErrorEnabled()) {
                            log.error("行号：{}，json格式错误，':' 后必须带变量或值，不能直接跟','号", nextNext.getLine());
                        }
                        throw new EasyScriptException("行号：" + nextNext.getLine() + ", 函数json格式错误，':' 后必须带变量或值，不能直接跟','号");
                    }

                    Element element = null;
                    // 值为""开头的
                    if (StringKit.equals("\"", nextNext.getOrigin())) {
                        element = readStrWithParam(lines, "\"");
                    } else {
                        // 值为函数或变量，读到','为止
                        String field = readFuncStr(lines, nextNext.getOrigin(), ",");
                        // readFuncStr leaves its stop token unread, so a following ',' is skipped
                        // by the next pass.
                        element = Element.create(field, nextNext.getLine());
                    }

                    methodInfo.setObjectParamOfMethod(true);
                    methodInfo.putParam(sb.toString(), element);
                    sb.setLength(0);
                    continue;
                }

                // 读到逗号不处理
                if (",".equals(key.getOrigin()) || "\"".equals(key.getOrigin())) {
                    continue;
                }

                sb.append(key.getOrigin());
            }
        } else {
            // 如果下一个是右括号，那么只有一个参数
            Element next = lines.getNext();
            // For f(x) the start token is x and the next is ')', giving x, and the ')' is not
            // consumed. For f() the start token is already ')', so the argument is empty.
            if (StringKit.equals(")", next.getOrigin())) {
                methodInfo.setRight(SimpleExpress.create(argStartFlag, start.getLine()));
            } else if (StringKit.equals(")", argStartFlag)) {
                // 参数为空
                methodInfo.setRight(SimpleExpress.create("", start.getLine()));
            } else {
                // Longer arguments: for f(a+b) the tokens a, +, b are joined up to the ')' into
                // a+b.
                String str = readFuncStr(lines, argStartFlag, ")");
                methodInfo.setRight(SimpleExpress.create(str, start.getLine()));
            }
        }
    }

    /**
     * 字符串带参数的进行读取，#{...} 中的内容作为参数收集
     *
     * @param lineReader 字符单元
     * @param endFlag    字符串结束符，遇到这个字符串结束
     * @return 拼接后的元素
     */
    protected Element readStrWithParam(ListReader<Element> lineReader, String endFlag) {
        // Reads tokens up to and including endFlag, which is dropped. A '#' token and the tokens
        // through the next '}' are appended trimmed, and the text between the braces is gathered
        // separately. So hi, #, {, name, } give hi#{name} with name gathered.
        StringBuilder sb = new StringBuilder();

        // Takes the line of the last token read, and stays 0 if the reader was already at its end.
        Integer line = 0;
        List<String> parms = Utils.newList();
        while (lineReader.hasNext()) {
            Element tmp = lineReader.readNext();
            line = tmp.getLine();

            if (StringKit.equals(endFlag, tmp.getOrigin())) {
                break;
            }

            if (StringKit.equals(tmp.getOrigin(), "#")) {
                sb.append(tmp.getOrigin().trim());
                StringBuilder arg = new StringBuilder();
                while (lineReader.hasNext()) {
                    Element next = lineReader.readNext();
                    sb.append(next.getOrigin().trim());
                    if (StringKit.equals(next.getOrigin(), "}")) {
                        parms.add(arg.toString());
                        arg.setLength(0);
                        break;
                    }

                    if (StringKit.equals(next.getOrigin(), "{")) {
                        continue;
                    }

                    arg.append(next.getOrigin());
                }
            } else {
                sb.append(tmp.getOrigin());
            }
        }

        return Element.create(sb.toString(), line);
    }

    /**
     * 读取到结束字符标志时，计算括号匹配
     * 读到{时不处理，直接加
     *
     * @param lineReader 字符单元
     * @param endFlag    结束字符
     * @return 函数字符串
     */
    protected String readFuncStr(ListReader<Element> lineReader, String argStartFlag, String endFlag) {
        // Peeks with getNext and reads a token only to append it, so the stop token is left for
        // the caller. ')' is tested first: at depth 0 it stops, and deeper it closes a '('.
        // endFlag, '}' and ';' stop only at depth 0.
        String next = lineReader.getNext().getOrigin().trim();
        StringBuilder arg = new StringBuilder(argStartFlag);
        Stack<String> op = new Stack<>();

        // 如果下一个字符直接是endFlag，那么直接返回，无需后续处理
        if (StringKit.equals(endFlag, next) && op.size() == 0) {
            return arg.toString();
        }

        while (lineReader.hasNext()) {
            next = lineReader.getNext().getOrigin().trim();


            if (StringKit.equals("(", next)) {
                op.push(next);
            } else if (StringKit.equals(")", next)) {
                if (op.size() == 0) {
                    break;
                }

                // 括号匹配
                op.pop();
            } else if ((StringKit.equals(endFlag, next) && (op.size() == 0))) {
                break;
            } else if ((StringKit.equals("}", next) && (op.size() == 0))) {
                break;
            } else if ((StringKit.equals(";", next) && (op.size() == 0))) {
                break;
            }
            // Appends the Element itself, so its text comes from Element.toString. Take
            // argStartFlag max, endFlag ',' and tokens (, a, ,, b, ), ,. The inner ',' sits at
            // depth 1 and is kept, the ')' brings depth back to 0, and the last ',' stops the
            // read. That gives max(a,b) when tokens print as their text.
            arg.append(lineReader.readNext());
        }

        return arg.toString();
    }
}
