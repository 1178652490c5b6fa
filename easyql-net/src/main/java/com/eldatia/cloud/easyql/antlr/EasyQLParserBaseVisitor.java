/*
 * Supplies a visitor whose every rule method just visits the node's children and returns their
 * combined result, so a subclass overrides only the rules that should compute something.
 * visitChildren from AbstractParseTreeVisitor starts from defaultResult(), which is null unless
 * overridden. It then visits the children in order while shouldVisitNextChild allows, and folds
 * each child's result with aggregateResult, which by default keeps the latest one. T is whatever
 * type the subclass computes.
 */
package com.eldatia.cloud.easyql.antlr;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * With the default fold, any rule method that is not overridden yields the result of its last
 * child. For example, a node whose children are an expression and then a token returns null,
 * because visitTerminal also returns defaultResult(). A node with no children returns null too.
 */
public class EasyQLParserBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements EasyQLParserVisitor<T> {
	/**
	 * Visiting begins only when the caller passes a context to visit. Unlike a listener walk,
	 * nothing below a node runs unless visitChildren, or an override that visits children, reaches
	 * it.
	 */
	@Override public T visitRootQLScript(EasyQLParser.RootQLScriptContext ctx) { return visitChildren(ctx); }
	@Override public T visitSettingFunDef(EasyQLParser.SettingFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitMultiLines(EasyQLParser.MultiLinesContext ctx) { return visitChildren(ctx); }
	@Override public T visitSingleLine(EasyQLParser.SingleLineContext ctx) { return visitChildren(ctx); }
	@Override public T visitVarStmtDef(EasyQLParser.VarStmtDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitIfBlockRule(EasyQLParser.IfBlockRuleContext ctx) { return visitChildren(ctx); }
	@Override public T visitBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitAssertFunDef(EasyQLParser.AssertFunDefContext ctx) { return visitChildren(ctx); }
	/**
	 * An override here controls descent, so unlike a listener it may visit the body several times
	 * or not at all. The default visits each child exactly once.
	 */
	@Override public T visitForFunDef(EasyQLParser.ForFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitHttpFunDef(EasyQLParser.HttpFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitSqlFunDef(EasyQLParser.SqlFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitDateFunDef(EasyQLParser.DateFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitTypeFunDef(EasyQLParser.TypeFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitExitFunDef(EasyQLParser.ExitFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitBreakFunDef(EasyQLParser.BreakFunDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitSimpleParams(EasyQLParser.SimpleParamsContext ctx) { return visitChildren(ctx); }
	@Override public T visitJsonParams(EasyQLParser.JsonParamsContext ctx) { return visitChildren(ctx); }
	@Override public T visitSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitAttrNameDef(EasyQLParser.AttrNameDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitFunCallDef(EasyQLParser.FunCallDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitAnyAssignment(EasyQLParser.AnyAssignmentContext ctx) { return visitChildren(ctx); }
	@Override public T visitJsonDef(EasyQLParser.JsonDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitKeyValueDef(EasyQLParser.KeyValueDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitListDef(EasyQLParser.ListDefContext ctx) { return visitChildren(ctx); }
	@Override public T visitInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx) { return visitChildren(ctx); }
	/**
	 * Literal rules also fall back to the last-child result, so if their last child is a token,
	 * they yield visitTerminal's null instead of a parsed value unless overridden.
	 */
	@Override public T visitStringValue(EasyQLParser.StringValueContext ctx) { return visitChildren(ctx); }
	@Override public T visitNullValue(EasyQLParser.NullValueContext ctx) { return visitChildren(ctx); }
	@Override public T visitBooleanValue(EasyQLParser.BooleanValueContext ctx) { return visitChildren(ctx); }
	@Override public T visitIntegerValue(EasyQLParser.IntegerValueContext ctx) { return visitChildren(ctx); }
	@Override public T visitDecimalValue(EasyQLParser.DecimalValueContext ctx) { return visitChildren(ctx); }
	@Override public T visitAssignOpt(EasyQLParser.AssignOptContext ctx) { return visitChildren(ctx); }
	@Override public T visitOneExp(EasyQLParser.OneExpContext ctx) { return visitChildren(ctx); }
	@Override public T visitKhExp(EasyQLParser.KhExpContext ctx) { return visitChildren(ctx); }
	@Override public T visitTwoExp_2(EasyQLParser.TwoExp_2Context ctx) { return visitChildren(ctx); }
	@Override public T visitThreeExp(EasyQLParser.ThreeExpContext ctx) { return visitChildren(ctx); }
	@Override public T visitTwoExp_3(EasyQLParser.TwoExp_3Context ctx) { return visitChildren(ctx); }
	@Override public T visitTwoExp_4(EasyQLParser.TwoExp_4Context ctx) { return visitChildren(ctx); }
	@Override public T visitTwoExp_5(EasyQLParser.TwoExp_5Context ctx) { return visitChildren(ctx); }
	@Override public T visitBasicExp(EasyQLParser.BasicExpContext ctx) { return visitChildren(ctx); }
	@Override public T visitTwoExp_1(EasyQLParser.TwoExp_1Context ctx) { return visitChildren(ctx); }
	/**
	 * An override that returns without calling visitChildren, or visit on chosen children, stops
	 * descent into that subtree. Nothing beneath it is visited.
	 */
	@Override public T visitReturnDef(EasyQLParser.ReturnDefContext ctx) { return visitChildren(ctx); }
}
