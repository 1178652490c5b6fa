/*
 * Walks an EasyQL ANTLR parse tree and turns it into instruction objects, which it collects in a
 * ScriptHolder. Values move bottom-up through a shared value stack. Literal, attribute, list and
 * JSON visits push a Value, and the statement or function visit that triggered them pops the stack
 * empty into its instruction. Nested blocks move through a second stack: a block visit pushes an
 * InstSet, statements visited inside it are attached to that set, and the visit that asked for the
 * block pops it. At the root, settings are visited before statements, and anything added while no
 * block is open goes directly into the holder.
 */
package net.renratec.easyql.script.parse;

import com.eldatia.cloud.easyql.antlr.EasyQLParser;
import com.eldatia.cloud.easyql.antlr.EasyQLParserVisitor;

import java.util.List;
import java.util.Objects;
import java.util.Stack;

import net.renratec.easyql.exception.QLParseException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.parse.cmds.ExpressInst;
import net.renratec.easyql.script.parse.cmds.Position;
import net.renratec.easyql.script.parse.cmds.QLInst;
import net.renratec.easyql.script.parse.cmds.Value;
import net.renratec.easyql.script.parse.cmds.VarInst;
import net.renratec.easyql.script.parse.cmds.Variables;
import net.renratec.easyql.script.parse.cmds.fun.AssertInst;
import net.renratec.easyql.script.parse.cmds.fun.BreakInst;
import net.renratec.easyql.script.parse.cmds.fun.DateInst;
import net.renratec.easyql.script.parse.cmds.fun.ExitInst;
import net.renratec.easyql.script.parse.cmds.fun.HttpInst;
import net.renratec.easyql.script.parse.cmds.fun.SettingInst;
import net.renratec.easyql.script.parse.cmds.fun.SqlInst;
import net.renratec.easyql.script.parse.cmds.fun.TypeInst;
import net.renratec.easyql.script.parse.cmds.inst.IfInst;
import net.renratec.easyql.script.parse.cmds.inst.IfStatement;
import net.renratec.easyql.script.parse.cmds.inst.InstSet;
import net.renratec.easyql.script.parse.cmds.type.EAttrName;
import net.renratec.easyql.script.parse.cmds.type.EBoolean;
import net.renratec.easyql.script.parse.cmds.type.EDecimal;
import net.renratec.easyql.script.parse.cmds.type.EInteger;
import net.renratec.easyql.script.parse.cmds.type.EJson;
import net.renratec.easyql.script.parse.cmds.type.EList;
import net.renratec.easyql.script.parse.cmds.type.ENull;
import net.renratec.easyql.script.parse.cmds.type.EString;
import net.renratec.easyql.script.parse.cmds.type.ESymbol;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Visit results are not used to pass data. Most methods return null and hand their output through
 * the two stacks, so a caller reads the stacks right after calling accept or visitChildren. All
 * state lives in the instance, so visiting a second tree with the same visitor appends to the same
 * holder.
 */
public class DefaultQLParseVisitor<T> extends AbstractParseTreeVisitor<T> implements EasyQLParserVisitor<T> {
    private static final Logger log = LoggerFactory.getLogger(DefaultQLParseVisitor.class);
    /**
     * Receives every instruction added while no block is open. addToScript sends settings and
     * other instructions to it through separate add methods.
     */
    private ScriptHolder easyQlScript = new ScriptHolder();
    /**
     * 计算语句栈
     */
    private Stack<QLInst> qlInstStack = new Stack<>();
    /**
     * Operands produced by leaf visits wait here until the enclosing statement or container pops
     * them. Each statement and function visit drains it completely, so no value carries over to
     * the next statement.
     */
    private Stack<Value> valueStack = new Stack<>();

    private Stack<Value> arrayInitSize = new Stack<>();

    /**
     * Meant to be read after the root visit has finished; before that it holds only the
     * instructions added so far.
     */
    public ScriptHolder getEasyQlScript() {
        return easyQlScript;
    }

    /**
     * Routes a finished instruction. If a block is open, the instruction goes into the InstSet on
     * top of qlInstStack, so that top element must be an InstSet or the cast fails. Otherwise a
     * SettingInst goes to the holder's settings and anything else to its script list. A null
     * instruction is ignored.
     */
    private void addToScript(QLInst scriptDef) {
        if (null == scriptDef) {
            return;
        }
        if (!qlInstStack.empty()) {
            ((InstSet) qlInstStack.peek()).add(scriptDef);
        } else {
            if (scriptDef instanceof SettingInst) {
                easyQlScript.addSettingDef(scriptDef);
            } else {
                easyQlScript.addScriptDef(scriptDef);
            }
        }
    }

    /**
     * Copies the line and column of the rule's first token into the position and returns the same
     * object, so creation and positioning fit in one expression. ANTLR reports the line starting
     * at 1 and the column as a zero-based offset within that line.
     */
    public <T extends Position> T build(T position, ParserRuleContext context) {
        Token start = context.start;
        position.setRow(start.getLine());
        position.setCol(start.getCharPositionInLine());
        return position;
    }

    /**
     * Works like the rule variant but takes the position from a single token. This pins names and
     * literals to their own spot instead of the start of the enclosing rule.
     */
    public <T extends Position> T build(T position, TerminalNode terminalNode) {
        Token start = terminalNode.getSymbol();
        position.setRow(start.getLine());
        position.setCol(start.getCharPositionInLine());
        return position;
    }


    /**
     * 此处， 主要是将所有语句块都加入到脚本中
     *
     * @param ctx the parse tree
     * @return null
     */
    @Override
    public T visitRootQLScript(EasyQLParser.RootQLScriptContext ctx) {
        List<EasyQLParser.SettingFunDefContext> settingList = ctx.settingFunDef();
        List<EasyQLParser.StatementsBlocksContext> statementsList = ctx.statementsBlocks();

        // Settings are visited before any statement block, while qlInstStack is still empty, so
        // addToScript files each SettingInst under the holder's settings.
        if (!CollectionUtils.isEmpty(settingList)) {
            settingList.forEach(e -> e.accept(this));
        }

        if (!CollectionUtils.isEmpty(statementsList)) {
            // Each block visit leaves its InstSet on qlInstStack. Popping it at once empties the
            // stack again, so addToScript puts the whole set into the holder's script list instead
            // of nesting it inside a previous block.
            statementsList.forEach(e -> {
                e.accept(this);
                // 当前所有的表达式都放在栈内，所以应该从栈内拿出来并放进全局list中
                addToScript(qlInstStack.pop());
            });
        }
        return null;
    }

    /**
     * 解析setting语句，将输出的栈按先进后出生成对应的变量
     *
     * @param ctx the parse tree
     * @return T
     */
    @Override
    public T visitSettingFunDef(EasyQLParser.SettingFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitSettingFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        SettingInst settingInst = build(new SettingInst(nameCode.getText()), nameCode);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // Parameters are optional here, so a setting written without them ends up with an empty
        // Variables.
        if (!Objects.isNull(inputParamsDefContext)) {
            inputParamsDefContext.accept(this);
        }
        Variables variable = new Variables();
        // Popping reverses push order. For setting(a, 1) the stack holds a and then 1, so
        // Variables receives 1 first and a second. The loop also empties the stack, which keeps
        // these values out of the next statement.
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        settingInst.setVariable(variable);
        addToScript(settingInst);
        return null;
    }

    @Override
    public T visitMultiLines(EasyQLParser.MultiLinesContext ctx) {
        // Opens a block. The set is pushed before the children are visited, so addToScript
        // attaches every statement inside to it. The set is marked true for this multi-line form
        // and is left on the stack for the caller, the root or an if, to pop.
        InstSet instSet = build(new InstSet(true), ctx);
        qlInstStack.push(instSet);
        visitChildren(ctx);
        return null;
    }

    @Override
    public T visitSingleLine(EasyQLParser.SingleLineContext ctx) {
        // Same as visitMultiLines, except that the set is marked false for the single-line form.
        InstSet instSet = build(new InstSet(false), ctx);
        qlInstStack.push(instSet);
        visitChildren(ctx);
        return null;
    }

    @Override
    public T visitVarStmtDef(EasyQLParser.VarStmtDefContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitVarStmtDef : try to parsing line: {} in line:{} col:{}.",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        // IDNAME, ASSIGN
        TerminalNode nameNode = ctx.IDNAME();
        TerminalNode opNode = ctx.ASSIGN();
        VarInst varCmd = build(new VarInst(nameNode.getText()), nameNode);
        // The assign token is optional; without it the VarInst gets no symbol.
        if (!Objects.isNull(opNode)) {
            ESymbol symbolValue = build(new ESymbol(opNode.getText()), opNode);
            varCmd.setSymbol(symbolValue);
        }
        EasyQLParser.AnyAssignmentContext anyAssignmentContext = ctx.anyAssignment();
        if (!Objects.isNull(anyAssignmentContext)) {
            // Only the children of the assignment are visited, so visitAnyAssignment itself is
            // bypassed. The values they push are collected by the loop below.
            visitChildren(anyAssignmentContext);
        }
        // Each remaining value is passed to setExpress, top of stack first, until the stack is
        // empty. When one value was pushed, this is a single call.
        while (!valueStack.empty()) {
            Value value = valueStack.pop();
            varCmd.setExpress(value);
        }
        addToScript(varCmd);
        return null;
    }

    @Override
    public T visitNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitNormalStmtDef: try to parsing line: {} in line:{} col:{}.",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        ExpressInst expressCmd = build(new ExpressInst(), ctx);
        EasyQLParser.AttrNamesDefContext attrNamesDefContext = ctx.attrNamesDef();
        // The left-hand path is visited first. visitAttrNameDef folds a path such as a.b into one
        // EAttrName, which is popped below as the route name.
        if (StringKit.isNotNull(attrNamesDefContext)) {
            visitChildren(attrNamesDefContext);
        }
        while (!valueStack.empty()) {
            expressCmd.setRouteName((EAttrName) valueStack.pop());
        }
        EasyQLParser.AssignOptContext assignOptContext = ctx.assignOpt();
        if (!Objects.isNull(assignOptContext)) {
            // visitAssignOpt pushes one ESymbol, which is popped straight away so it cannot be
            // taken as part of the right-hand side.
            assignOptContext.accept(this);
            ESymbol symbolValue = (ESymbol) valueStack.pop();
            if (Objects.isNull(symbolValue) && log.isErrorEnabled()) {
                throw new QLParseException(start.getLine(), expressCmd.getCol(), "普通表达式错误，必须包括操作符，如（=、+=、*=等）");
            }
            expressCmd.setSymbol(symbolValue);
        }

        // 这里没有 null 条件，认为左侧所有表达式，在右侧都应该进行解析
        EasyQLParser.AnyAssignmentContext anyAssignmentContext = ctx.anyAssignment();
        visitChildren(anyAssignmentContext);

        // Drains whatever the right-hand side pushed, top first, and leaves the stack empty for
        // the next statement.
        while (!valueStack.empty()) {
            Value value = valueStack.pop();
            expressCmd.setExpress(value);
        }
        addToScript(expressCmd);
        return null;
    }

    @Override
    public T visitIfBlockRule(EasyQLParser.IfBlockRuleContext ctx) {
        // Conditions and blocks are paired by their index in the two lists read below.
        IfInst ifInst = build(new IfInst(), ctx);
        List<EasyQLParser.BooleanExpressDefContext> booleanExpressDefContexts = ctx.booleanExpressDef();
        List<EasyQLParser.StatementsBlocksContext> statementsBlocksContexts = ctx.statementsBlocks();
        int blockSize = statementsBlocksContexts.size();
        int booleanSize = booleanExpressDefContexts.size();

        // Each condition's block forms an if statement, and a block beyond the number of
        // conditions forms the else part. Each block visit leaves its InstSet on qlInstStack, and
        // it is popped here so it is not attached to the enclosing set.
        for (int i = 0; i < blockSize; i++) {
            statementsBlocksContexts.get(i).accept(this);
            InstSet instSet = (InstSet) qlInstStack.pop();
            // For two conditions and three blocks, i = 0 and i = 1 each become an if statement,
            // and i = 2 reaches the else branch. When there are as many blocks as conditions, no
            // else part is set.
            if (i >= booleanSize) {
                ifInst.setElseStatement(instSet);
            } else {
                IfStatement ifStatement = new IfStatement();
                booleanExpressDefContexts.get(i).accept(this);
                // A condition branch copies the block's instructions one by one into its
                // IfStatement. The else branch stores the InstSet whole.
                instSet.getInstList().forEach(ifStatement::addExecStatement);
                ifInst.addIfExpress(ifStatement);
            }
        }

        // Added only after every block has been popped, so the if lands in whatever block encloses
        // it, or in the holder at the top level.
        addToScript(ifInst);
        return null;
    }

    @Override
    public T visitBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx) {
        return null;
    }

    @Override
    public T visitAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx) {

        List<EasyQLParser.AssertFunDefContext> assertFunDefContexts = ctx.assertFunDef();
        assertFunDefContexts.size();
        return null;
    }


    @Override
    public T visitAssertFunDef(EasyQLParser.AssertFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitAssertFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        AssertInst assertInst = build(new AssertInst(nameCode.getText()), nameCode);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // Unlike settings, assert requires parameters. A call without them fails with the position
        // of the statement's first token.
        if (Objects.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "assert 函数的参数不能为空，请检查");
        }
        inputParamsDefContext.accept(this);
        Variables variable = new Variables();
        // Values come off in reverse source order, as in visitSettingFunDef.
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        assertInst.setVariable(variable);
        addToScript(assertInst);
        return null;
    }

    @Override
    public T visitForFunDef(EasyQLParser.ForFunDefContext ctx) {
        return null;
    }

    /**
     * http(simpleParams)
     *
     * @param ctx the parse tree
     * @return null
     */
    @Override
    public T visitHttpFunDef(EasyQLParser.HttpFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitHttpFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        // The instruction is positioned at its name token, not at the start of the rule.
        HttpInst httpCmd = build(new HttpInst(nameCode.getText()), nameCode);

        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // http requires parameters. The exception reports the statement start, and no value is
        // read from the stack in that case.
        if (StringKit.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "http 函数的参数不能为空，请检查");
        }
        // 之后选取出变量并持有
        inputParamsDefContext.accept(this);
        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        httpCmd.setVariable(variable);
        addToScript(httpCmd);
        return null;
    }

    @Override
    public T visitSqlFunDef(EasyQLParser.SqlFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitSqlFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        SqlInst sqlInst = build(new SqlInst(nameCode.getText()), nameCode);

        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // As with http, a missing parameter list is rejected before any value is read.
        if (StringKit.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "sql 函数的参数不能为空，请检查");
        }
        inputParamsDefContext.accept(this);
        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        sqlInst.setVariable(variable);
        addToScript(sqlInst);
        return null;
    }


    @Override
    public T visitDateFunDef(EasyQLParser.DateFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitDateKitFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        DateInst dateInst = build(new DateInst(nameCode.getText()), nameCode);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // Parameters are optional for date, so a call without them yields an empty Variables.
        if (!StringKit.isNull(inputParamsDefContext)) {
            inputParamsDefContext.accept(this);
        }
        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        dateInst.setVariable(variable);
        addToScript(dateInst);
        return null;
    }

    @Override
    public T visitTypeFunDef(EasyQLParser.TypeFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitTypeFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        TypeInst typeInst = build(new TypeInst(nameCode.getText()), nameCode);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // type requires parameters and fails at the statement start when they are absent.
        if (StringKit.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "typeKit 函数的参数不能为空，请检查");
        }
        inputParamsDefContext.accept(this);


        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        typeInst.setVariable(variable);
        addToScript(typeInst);
        return null;
    }


    @Override
    public T visitReturnDef(EasyQLParser.ReturnDefContext ctx) {
        return null;
    }

    @Override
    public T visitExitFunDef(EasyQLParser.ExitFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitTypeFunDef: start parsing line: {}, in line: {}, col:{}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }

        // Exit is built without a name, and its position comes from the start of the whole rule
        // instead of a name token.
        ExitInst exitInst = build(new ExitInst(), ctx);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        if (StringKit.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "exit 函数的参数不能为空，请检查");
        }
        inputParamsDefContext.accept(this);


        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        exitInst.setVariable(variable);
        addToScript(exitInst);
        return null;

    }

    @Override
    public T visitBreakFunDef(EasyQLParser.BreakFunDefContext ctx) {
        Token start = ctx.getStart();
        if (log.isDebugEnabled()) {
            log.debug("visitBreakFunDef: start parsing line: {}, {}, in line: {}, col:{}",
                    ctx.IDNAME(),
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode nameCode = ctx.IDNAME();
        BreakInst breakInst = build(new BreakInst(nameCode.getText()), nameCode);
        EasyQLParser.FunInputParamsDefContext inputParamsDefContext = ctx.funInputParamsDef();
        // break requires parameters, like the other required-argument functions above.
        if (StringKit.isNull(inputParamsDefContext)) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "break 函数的参数不能为空，请检查");
        }
        inputParamsDefContext.accept(this);
        Variables variable = new Variables();
        while (!valueStack.empty()) {
            variable.add(valueStack.pop());
        }
        breakInst.setVariable(variable);
        addToScript(breakInst);
        return null;
    }

    @Override
    public T visitSimpleParams(EasyQLParser.SimpleParamsContext ctx) {
        // Each parameter is visited in source order and pushes onto valueStack; an empty list
        // pushes nothing.
        List<EasyQLParser.SimpleParamDefContext> list = ctx.simpleParamDef();
        if (!Utils.isEmpty(list)) {
            list.forEach(e -> e.accept(this));
        }
        return null;
    }

    @Override
    public T visitJsonParams(EasyQLParser.JsonParamsContext ctx) {
        // The JSON body leaves a single EJson on the stack, so the caller sees it as one
        // parameter.
        EasyQLParser.JsonDefContext jsonDefContext = ctx.jsonDef();
        jsonDefContext.accept(this);
        return null;
    }

    /**
     * 此处有两个分枝，在这两个分枝下，所有的内容都被放置在栈内
     *
     * @param ctx the parse tree
     * @return null
     */
    @Override
    public T visitSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx) {
        EasyQLParser.AttrNamesDefContext attrNamesDefContext = ctx.attrNamesDef();
        Boolean isAttrName = Objects.isNull(attrNamesDefContext);
        // Exactly one branch runs: an attribute path when attrNamesDef is present, otherwise a
        // basic literal.
        if (!isAttrName) {
            if (log.isDebugEnabled()) {
                log.debug("参数是一个变量：{}", attrNamesDefContext.getText());
            }
            // Visiting the path's children directly sends each name to visitAttrNameDef, which
            // collapses the path into one EAttrName on the stack.
            visitChildren(attrNamesDefContext);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("参数是一个基本类型:{}", ctx.basicTypeDef().getText());
            }
            EasyQLParser.BasicTypeDefContext basicTypeDefContext = ctx.basicTypeDef();
            if (!Objects.isNull(basicTypeDefContext)) {
                basicTypeDefContext.accept(this);
            }
        }
        return null;
    }

    @Override
    public T visitAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx) {
        visitChildren(ctx);
        return null;
    }

    /**
     * 单个属性语句的解析
     *
     * @param ctx the parse tree
     * @return null
     */
    @Override
    public T visitAttrNameDef(EasyQLParser.AttrNameDefContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("visitAttrNameDef: {}", ctx.getText());
        }


        Token start = ctx.start;


        TerminalNode nameNode = ctx.IDNAME();
        // A blank name fails with the position of the rule's first token.
        if (StringKit.isBlank(nameNode.getText())) {
            throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "属性名是空或者null");
        }

        EAttrName parent = null;
        // A preceding EAttrName on top of the stack is consumed as this name's parent. So a.b.c
        // leaves only c on the stack, with c linked to b and b linked to a. The first name of a
        // path has no parent, so f(a, b) keeps a and b apart.
        if (!valueStack.empty() && ctx.getParent().getChild(0) != ctx) {
            Value peek = valueStack.peek();
            if (peek instanceof EAttrName) {
                parent = (EAttrName) peek;
                valueStack.pop();
            }
        }

        EAttrName attrName = build(new EAttrName(), nameNode);
        attrName.setName(nameNode.getText().trim());
        // The parent stays null for the first name in a path.
        attrName.setParent(parent);

        // 为数组插入值
        List<EasyQLParser.ArrayIdxDefContext> arrayIdxDefContexts = ctx.arrayIdxDef();
        if (Utils.isNotEmpty(arrayIdxDefContexts)) {
            // Each index visit is expected to leave its value on top of the stack. That value is
            // popped and attached before this name is pushed, so in a[0].b the 0 belongs to a, and
            // b later finds a on top and takes it as its parent.
            for (EasyQLParser.ArrayIdxDefContext arrayIdxDefContext : arrayIdxDefContexts) {
                arrayIdxDefContext.accept(this);
                attrName.addIndex(valueStack.pop());
            }
        }
        // Pushed last, so the next name in the same path can claim it as its parent.
        valueStack.push(attrName);
        return null;
    }

    /**
     * 函数调用
     *
     * @param ctx the parse tree
     * @return null
     */
    @Override
    public T visitFunCallDef(EasyQLParser.FunCallDefContext ctx) {
        log.debug("visitFunCallDef: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("visitArrayIdxDef: {}", ctx.getText());
        }

        // Only the children of the expression node are visited. The value they push stays on the
        // stack for visitAttrNameDef to pop as the index.
        EasyQLParser.ExpressContext expressContext = ctx.express();
        if (StringKit.isNotNull(expressContext)) {
            visitChildren(expressContext);
        }
        return null;
    }

    @Override
    public T visitInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx) {
        if (log.isDebugEnabled()) {
            log.debug("visitInitArraySizeDef: {}", ctx.getText());
        }

        // The value pushed here stays on the stack, where visitListDef pops it as the initial
        // size.
        EasyQLParser.ExpressContext expressContext = ctx.express();
        if (StringKit.isNotNull(expressContext)) {
            visitChildren(expressContext);
        }
        return null;
    }

    @Override
    public T visitAnyAssignment(EasyQLParser.AnyAssignmentContext ctx) {
        // Passes straight through to the chosen alternative, whose visit pushes the value.
        return visitChildren(ctx);
    }

    @Override
    public T visitJsonDef(EasyQLParser.JsonDefContext ctx) {
        // The EJson is pushed before its fields are visited, because visitKeyValueDef peeks at it
        // to add each field. It stays on the stack afterwards as this node's value.
        EJson jsonValue = build(new EJson(), ctx);
        valueStack.push(jsonValue);
        visitChildren(ctx);
        return null;
    }

    @Override
    public T visitKeyValueDef(EasyQLParser.KeyValueDefContext ctx) {
        TerminalNode fieldKeyNode = ctx.STRING();
        // Quotes are stripped from the key text before it becomes an EString.
        String fieldKey = StringKit.skipQuote(fieldKeyNode.getText());
        EString fieldKeyValue = build(new EString(fieldKey), fieldKeyNode);

        // Peeked, not popped, so later fields of the same object reach the same EJson. When a
        // field's value is a nested object, the inner EJson sits on top only while its own fields
        // are visited, and the pop below takes it as this field's value.
        EJson jsonValue = (EJson) valueStack.peek();
        EasyQLParser.AnyAssignmentContext otherAssignment = ctx.anyAssignment();
        if (otherAssignment != null) {
            otherAssignment.accept(this);
            Value express = valueStack.pop();
            jsonValue.addField(fieldKeyValue, express);
        } else {
            // A key without a value is stored with an ENull placed at the key's position.
            ENull nullValue = build(new ENull(), fieldKeyNode);
            jsonValue.addField(fieldKeyValue, nullValue);
        }
        return null;
    }


    @Override
    public T visitListDef(EasyQLParser.ListDefContext ctx) {
        log.debug("visitListDef: {}", ctx.getText());
        Token start = ctx.getStart();
        EList listValue = build(new EList(), ctx);
        List<EasyQLParser.AnyAssignmentContext> expressList = ctx.anyAssignment();
        if (!Objects.isNull(expressList)) {
            // Each element is popped right after its own visit, so elements keep their source
            // order. The drain loops of the statement visits reverse it instead.
            for (EasyQLParser.AnyAssignmentContext exp : expressList) {
                exp.accept(this);
                Value express = valueStack.pop();
                listValue.add(express);
            }
        }

        EasyQLParser.InitArraySizeDefContext initArraySizeDefContext = ctx.initArraySizeDef();
        if (StringKit.isNotNull(initArraySizeDefContext)) {
            initArraySizeDefContext.accept(this);
            // If the size clause pushes nothing, it is reported as a parse error at the start of
            // the list.
            if (valueStack.empty()) {
                throw new QLParseException(start.getLine(), start.getCharPositionInLine(), "数组初始大小异常，请指定数组初始化大小");
            }
            listValue.setInitSize(valueStack.pop());
        }
        // The list is pushed only after its elements and size have been taken off the stack, so it
        // does not disturb their pops.
        valueStack.push(listValue);
        return null;
    }


    @Override
    public T visitStringValue(EasyQLParser.StringValueContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitStringValue : start parsing : {} in line: {}, col: {}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }

        TerminalNode terminalNode = ctx.STRING();

        // Each literal visit pushes at most one value, and only when its token is present.
        if (!Objects.isNull(terminalNode)) {
            // Quotes are removed with skipQuote, and the value is positioned at the string token.
            EString stringValue = build(new EString(StringKit.skipQuote(terminalNode.getText())), terminalNode);
            valueStack.push(stringValue);
        }
        return null;
    }

    @Override
    public T visitNullValue(EasyQLParser.NullValueContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitNullValue : start parsing : {} in line: {}, col: {}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode terminalNode = ctx.NULL();
        if (!Objects.isNull(terminalNode)) {
            ENull nullValue = build(new ENull(), terminalNode);
            valueStack.push(nullValue);
        }
        return null;
    }

    @Override
    public T visitBooleanValue(EasyQLParser.BooleanValueContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitBooleanValue : start parsing : {} in line: {}, col: {}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode trueNode = ctx.TRUE();
        TerminalNode falseNode = ctx.FALSE();
        // TRUE and FALSE are checked separately, and whichever token is present pushes an EBoolean
        // built from its raw text.
        if (!Objects.isNull(trueNode)) {
            EBoolean trueValue = build(new EBoolean(trueNode.getText()), trueNode);
            valueStack.push(trueValue);
        }
        if (!Objects.isNull(falseNode)) {
            EBoolean falseValue = build(new EBoolean(falseNode.getText()), falseNode);
            valueStack.push(falseValue);
        }
        return null;
    }

    @Override
    public T visitIntegerValue(EasyQLParser.IntegerValueContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitIntegerValue: start parsing : {} in line: {}, col: {}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode terminalNode = ctx.INTEGER();
        if (!Objects.isNull(terminalNode)) {
            // EInteger is given the raw token text, positioned at the token.
            EInteger integerValue = build(new EInteger(terminalNode.getText()), terminalNode);
            valueStack.push(integerValue);
        }
        return null;
    }

    @Override
    public T visitDecimalValue(EasyQLParser.DecimalValueContext ctx) {
        Token start = ctx.start;
        if (log.isDebugEnabled()) {
            log.debug("visitDecimalValue : start parsing : {} in line: {}, col: {}",
                    ctx.getText(),
                    start.getLine(),
                    start.getCharPositionInLine());
        }
        TerminalNode terminalNode = ctx.DECIMAL();
        if (!Objects.isNull(terminalNode)) {
            // EDecimal is given the raw token text, positioned at the token.
            EDecimal decimalValue = build(new EDecimal(terminalNode.getText()), terminalNode);
            valueStack.push(decimalValue);
        }
        return null;
    }


    @Override
    public T visitAssignOpt(EasyQLParser.AssignOptContext ctx) {
        // Builds the operator text from an optional arithmetic prefix followed by the assign
        // token. For '+=', ADD gives '+' and ASSIGN gives '=', which yields '+='; a plain '=' has
        // no prefix. If more than one prefix is present, they are appended in the order ADD, SUB,
        // MUL, DIV, MOD.
        StringBuilder op = new StringBuilder();
        if (log.isDebugEnabled()) {
            log.debug("visitAssignOpt : {}", ctx.getText());
        }
        if (!Objects.isNull(ctx.ADD())) {
            op.append(ctx.ADD().getText().trim());
        }
        if (!Objects.isNull(ctx.SUB())) {
            op.append(ctx.SUB().getText().trim());
        }
        if (!Objects.isNull(ctx.MUL())) {
            op.append(ctx.MUL().getText().trim());
        }
        if (!Objects.isNull(ctx.DIV())) {
            op.append(ctx.DIV().getText().trim());
        }
        if (!Objects.isNull(ctx.MOD())) {
            op.append(ctx.MOD().getText().trim());
        }
        TerminalNode assign = ctx.ASSIGN();
        // ASSIGN is read without a null check, so every form of this rule is expected to contain
        // it.
        op.append(assign.getText().trim());

        // The symbol is positioned at the start of the whole operator and pushed for
        // visitNormalStmtDef to pop.
        ESymbol symbolValue = build(new ESymbol(op.toString()), ctx);
        valueStack.push(symbolValue);
        return null;
    }

    @Override
    public T visitOneExp(EasyQLParser.OneExpContext ctx) {
        log.debug("visitOneExp: {}", ctx.getText());
        return null;
    }

    @Override
    public T visitKhExp(EasyQLParser.KhExpContext ctx) {
        log.debug("visitKhExp: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitTwoExp_2(EasyQLParser.TwoExp_2Context ctx) {
        log.debug("visitTwoExp_2: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitThreeExp(EasyQLParser.ThreeExpContext ctx) {
        log.debug("visitThreeExp: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitTwoExp_3(EasyQLParser.TwoExp_3Context ctx) {
        log.debug("visitTwoExp_3: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitTwoExp_4(EasyQLParser.TwoExp_4Context ctx) {
        log.debug("visitTwoExp_4: {}", ctx.getText());
        return null;
    }

    @Override
    public T visitTwoExp_5(EasyQLParser.TwoExp_5Context ctx) {
        log.debug("visitTwoExp_5: {}", ctx.getText());


        return null;
    }

    @Override
    public T visitBasicExp(EasyQLParser.BasicExpContext ctx) {
        log.debug("visitBasicExp: {}", ctx.getText());

        // Unlike the other expression visits, this one descends into its children, so literals and
        // attribute paths beneath it push their values onto valueStack.
        return visitChildren(ctx);
    }

    @Override
    public T visitTwoExp_1(EasyQLParser.TwoExp_1Context ctx) {
        log.debug("visitTwoExp_1: {}", ctx.getText());


        return null;
    }


}
