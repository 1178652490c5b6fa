package com.eldatia.cloud.easyql.antlr;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced by {@link EasyQLParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for operations with no return type.
 */
public interface EasyQLParserVisitor<T> extends ParseTreeVisitor<T> {
    /**
     * Visit a parse tree produced by {@link EasyQLParser#rootQLScript}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitRootQLScript(EasyQLParser.RootQLScriptContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#settingFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitSettingFunDef(EasyQLParser.SettingFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#multiLines}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitMultiLines(EasyQLParser.MultiLinesContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#singleLine}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitSingleLine(EasyQLParser.SingleLineContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#varStmtDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitVarStmtDef(EasyQLParser.VarStmtDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#normalStmtDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#ifBlockRule}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitIfBlockRule(EasyQLParser.IfBlockRuleContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#booleanExpressDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#assertFunSetDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#assertFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAssertFunDef(EasyQLParser.AssertFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#forFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitForFunDef(EasyQLParser.ForFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#httpFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitHttpFunDef(EasyQLParser.HttpFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#sqlFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitSqlFunDef(EasyQLParser.SqlFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#dateFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitDateFunDef(EasyQLParser.DateFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#typeFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTypeFunDef(EasyQLParser.TypeFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#exitFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitExitFunDef(EasyQLParser.ExitFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#breakFunDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitBreakFunDef(EasyQLParser.BreakFunDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#simpleParams}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitSimpleParams(EasyQLParser.SimpleParamsContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#jsonParams}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitJsonParams(EasyQLParser.JsonParamsContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#simpleParamDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#attrNamesDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#attrNameDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAttrNameDef(EasyQLParser.AttrNameDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#funCallDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitFunCallDef(EasyQLParser.FunCallDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#arrayIdxDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#anyAssignment}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAnyAssignment(EasyQLParser.AnyAssignmentContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#jsonDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitJsonDef(EasyQLParser.JsonDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#keyValueDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitKeyValueDef(EasyQLParser.KeyValueDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#listDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitListDef(EasyQLParser.ListDefContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#initArraySizeDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx);

    /**
     * Visit a parse tree produced by the {@code stringValue}
     * labeled alternative.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitStringValue(EasyQLParser.StringValueContext ctx);

    /**
     * Visit a parse tree produced by the {@code nullValue}
     * labeled alternative.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitNullValue(EasyQLParser.NullValueContext ctx);

    /**
     * Visit a parse tree produced by the {@code booleanValue}
     * labeled alternative.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitBooleanValue(EasyQLParser.BooleanValueContext ctx);

    /**
     * Visit a parse tree produced by the {@code integerValue}
     * labeled alternative.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitIntegerValue(EasyQLParser.IntegerValueContext ctx);

    /**
     * Visit a parse tree produced by the {@code decimalValue}
     * labeled alternative.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitDecimalValue(EasyQLParser.DecimalValueContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#assignOpt}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitAssignOpt(EasyQLParser.AssignOptContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#oneExp}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitOneExp(EasyQLParser.OneExpContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#khExp}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitKhExp(EasyQLParser.KhExpContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#twoExp_2}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTwoExp_2(EasyQLParser.TwoExp_2Context ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#threeExp}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitThreeExp(EasyQLParser.ThreeExpContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#twoExp_3}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTwoExp_3(EasyQLParser.TwoExp_3Context ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#twoExp_4}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTwoExp_4(EasyQLParser.TwoExp_4Context ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#twoExp_5}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTwoExp_5(EasyQLParser.TwoExp_5Context ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#basicExp}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitBasicExp(EasyQLParser.BasicExpContext ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#twoExp_1}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitTwoExp_1(EasyQLParser.TwoExp_1Context ctx);

    /**
     * Visit a parse tree produced by {@link EasyQLParser#returnDef}.
     *
     * @param ctx the parse tree
     * @return the visitor result
     */
    T visitReturnDef(EasyQLParser.ReturnDefContext ctx);
}
