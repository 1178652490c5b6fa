/*
 * Turns the words of one script statement into an expression with an optional prefix, a left side,
 * an operator and a right side. Words pile up on a pending stack, and each marker flushes it: "="
 * or "(" make the left side with EQ or FUN, a closing bracket merges it into one element, and ";"
 * makes the right side and ends the statement. Statements other than if and for are first extended
 * over following rows until ";" ends them. The list holds at most one expression, since only the
 * ";" branch adds one.
 */
package net.renratec.easyql.script.parse.statement;

import java.util.List;
import java.util.Stack;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.element.Element;
import net.renratec.easyql.script.element.OpElement;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.exception.IllegalIdentityException;
import net.renratec.easyql.script.express.ScriptExpress;
import net.renratec.easyql.script.express.SimpleExpress;
import net.renratec.easyql.script.parse.ListReader;
import net.renratec.easyql.script.parse.ScriptObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ## ScriptStatementParser
 * 描述：</b> 脚本语句包装解析工具 <br>
 * <br>
 */
public class ScriptStatementParser extends AbstractScriptStatement {
    private static final Logger log = LoggerFactory.getLogger(ScriptStatementParser.class);

    @Override
    public List<ScriptExpress> parse(ScriptObject currentRowObject, ListReader<ScriptObject> allScriptRows) {
        List<ScriptExpress> scriptExpresses = Utils.newList();
        Stack<Element> opVariant = Utils.newStack();
        Stack<String> opFlag = Utils.newStack();

        // 判断开头是否是变量
        Element first = currentRowObject.getWords().readNext();

        String firstCode = first.trimOrigin();
        // The first word must begin with a Java identifier start character, so "1a = 2;" or "#x =
        // 1;" throws IllegalIdentityException.
        if (!Character.isJavaIdentifierStart(firstCode.charAt(0))) {
            if (log.isErrorEnabled()) {
                log.error("行：{}, {} 标识符非法，不支持数字/特殊符号的语句定义", first.getLine(), firstCode);
            }
            throw new IllegalIdentityException("行：" + first.getLine() + "，" + firstCode + " 标识符非法，" +
                    "脚本语句的起始符必须是'26个字母'中的一个, 如a1, user, age等，不支持数字，特殊符号开头");
        }

        // The first word starts the pending elements that later form the prefix or the left side.
        opVariant.add(first);

        if (!StringKit.equals(ScriptTypeEnum.IF.getKey(), firstCode) && !StringKit.equals(ScriptTypeEnum.FOR.getKey(), firstCode)) {
            // Appends and re-parses later rows until the last word is ";", so the loop below sees
            // the whole statement.
            readStrByEndFlag(currentRowObject, allScriptRows, ";");
        }

        Boolean isEnd = Boolean.FALSE;
        ScriptExpress rootExpress = ScriptExpress.create();

        // 判断后续字符
        while (!isEnd && currentRowObject.getWords().hasNext()) {
            // 获取前置字符
            Element preEle = currentRowObject.getWords().getPre();

            // 获取当前待比较字符
            Element next = currentRowObject.getWords().readNext();
            String nextCode = next.trimOrigin();
            switch (nextCode) {
                case ";":
                    // No "=" or "(" has set a left side yet, so a statement such as "a;" throws.
                    if (StringKit.isNull(rootExpress.getLeft())) {
                        throw new IllegalIdentityException("行：" + next.getLine() + ", 表达式异常，不支持只有结束符';'的语句");
                    }

                    // 如果遇到了;，那么结束，并把栈中数据写入到右边
                    if (opVariant.size() == 1) {
                        // For "a = b;" the only pending element is "b", which becomes the right
                        // side.
                        rootExpress.setRight(new SimpleExpress(opVariant.pop()));
                    } else if (opVariant.size() > 1) {
                        // 多个元素合并为一个，如 1 + 2
                        rootExpress.setRight(new SimpleExpress(concat(opVariant)));
                    }

                    // If the words run out before ";", nothing is added and the list is empty.
                    scriptExpresses.add(rootExpress);
                    isEnd = Boolean.TRUE;
                    break;
                // Pending elements are joined into the left side. For example, "user", ".", "age"
                // becomes "user.age".
                case "=":
                    // 写入到左边
                    rootExpress.setLeft(concat(opVariant));
                    rootExpress.setOp(OpElement.EQ);
                    break;
                case "(":
                    // 函数标识符写入到左边
                    rootExpress.setLeft(concat(opVariant));
                    // For "print(a);" the left side is "print", and "a" is left pending until ";"
                    // makes it the right side.
                    rootExpress.setOp(OpElement.FUN);
                    opFlag.add("(");
                    break;
                case ")":
                    // 读到右括号，丢弃左括号
                    String op = opFlag.pop();
                    if (!StringKit.equals(op, "(")) {

                    }
                    break;
                case "{":
                case "[":
                    // Openers are kept as ordinary pending elements until their closer merges
                    // them.
                    opVariant.add(next);
                    break;
                // Merges every pending element, not only those since the opener. For example, "{",
                // "a", "}" becomes "{a}", which is then pushed back as one element.
                case "}":
                case "]":
                    // 闭合后把缓存中的数据合并为一个元素
                    opVariant.add(next);
                    Element newElement = concat(opVariant);
                    // The merged element is pushed back, so it still counts as one pending element
                    // for ";".
                    opVariant.add(newElement);
                    break;
                default:
                    // 如果为关键字，需要赋值给前面的前缀
                    if (Character.isJavaIdentifierStart(nextCode.charAt(0))
                            && !StringKit.equals(".", preEle.getOrigin()) && !opVariant.isEmpty()) {
                        // An identifier that does not follow "." while elements are pending makes
                        // them the prefix. For "int x = 1;", "int" becomes the prefix, "x" the
                        // left side and "1" the right side. In "user.age" the "." before "age"
                        // keeps it out of the prefix.
                        rootExpress.setPrefix(concat(opVariant));
                    }

                    // 存入数据缓存
                    opVariant.add(next);
                    break;
            }
        }

        return scriptExpresses;
    }

    /**
     * Joins trimmed origins with no separator, takes the line from the top element, and empties
     * the stack. The stack must not be empty, because peek throws.
     */
    private Element concat(Stack<Element> stack) {
        StringBuilder str = new StringBuilder();
        // The line comes from the top element, which is the one pushed last.
        int line = stack.peek().getLine();
        stack.stream().forEach(e -> str.append(e.trimOrigin()));
        stack.clear();
        return Element.create(str.toString(), line);
    }
}
