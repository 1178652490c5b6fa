/*
 * Declares an enter and an exit callback for each parser rule context type, so a tree walker can
 * notify an implementation as it steps into and out of every rule node. It extends
 * ParseTreeListener, which adds visitTerminal, visitErrorNode, enterEveryRule and exitEveryRule.
 * Implementations receive the context objects, which expose the node's children and tokens.
 * Because every callback returns void, results must be carried in listener fields or in a map
 * keyed by context.
 */
package com.eldatia.cloud.easyql.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * A class implementing this directly must supply every declared method plus the four inherited
 * ones. Extending the empty base listener avoids that.
 */
public interface EasyQLParserListener extends ParseTreeListener {
	/**
	 * Callbacks come in strictly nested pairs: for any node, exit is called only after every
	 * descendant's enter and exit. State pushed on enter can therefore be popped on exit.
	 */
	void enterRootQLScript(EasyQLParser.RootQLScriptContext ctx);
	void exitRootQLScript(EasyQLParser.RootQLScriptContext ctx);
	void enterSettingFunDef(EasyQLParser.SettingFunDefContext ctx);
	void exitSettingFunDef(EasyQLParser.SettingFunDefContext ctx);
	void enterMultiLines(EasyQLParser.MultiLinesContext ctx);
	void exitMultiLines(EasyQLParser.MultiLinesContext ctx);
	void enterSingleLine(EasyQLParser.SingleLineContext ctx);
	void exitSingleLine(EasyQLParser.SingleLineContext ctx);
	void enterVarStmtDef(EasyQLParser.VarStmtDefContext ctx);
	void exitVarStmtDef(EasyQLParser.VarStmtDefContext ctx);
	void enterNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx);
	void exitNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx);
	void enterIfBlockRule(EasyQLParser.IfBlockRuleContext ctx);
	void exitIfBlockRule(EasyQLParser.IfBlockRuleContext ctx);
	void enterBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx);
	void exitBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx);
	void enterAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx);
	void exitAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx);
	void enterAssertFunDef(EasyQLParser.AssertFunDefContext ctx);
	void exitAssertFunDef(EasyQLParser.AssertFunDefContext ctx);
	void enterForFunDef(EasyQLParser.ForFunDefContext ctx);
	void exitForFunDef(EasyQLParser.ForFunDefContext ctx);
	void enterHttpFunDef(EasyQLParser.HttpFunDefContext ctx);
	void exitHttpFunDef(EasyQLParser.HttpFunDefContext ctx);
	void enterSqlFunDef(EasyQLParser.SqlFunDefContext ctx);
	void exitSqlFunDef(EasyQLParser.SqlFunDefContext ctx);
	void enterDateFunDef(EasyQLParser.DateFunDefContext ctx);
	void exitDateFunDef(EasyQLParser.DateFunDefContext ctx);
	void enterTypeFunDef(EasyQLParser.TypeFunDefContext ctx);
	void exitTypeFunDef(EasyQLParser.TypeFunDefContext ctx);
	void enterExitFunDef(EasyQLParser.ExitFunDefContext ctx);
	void exitExitFunDef(EasyQLParser.ExitFunDefContext ctx);
	void enterBreakFunDef(EasyQLParser.BreakFunDefContext ctx);
	void exitBreakFunDef(EasyQLParser.BreakFunDefContext ctx);
	/**
	 * Parameter lists arrive as two distinct context types, so a listener that handles parameters
	 * must override both pairs, or one kind will pass unhandled.
	 */
	void enterSimpleParams(EasyQLParser.SimpleParamsContext ctx);
	void exitSimpleParams(EasyQLParser.SimpleParamsContext ctx);
	void enterJsonParams(EasyQLParser.JsonParamsContext ctx);
	void exitJsonParams(EasyQLParser.JsonParamsContext ctx);
	void enterSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx);
	void exitSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx);
	void enterAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx);
	void exitAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx);
	void enterAttrNameDef(EasyQLParser.AttrNameDefContext ctx);
	void exitAttrNameDef(EasyQLParser.AttrNameDefContext ctx);
	void enterFunCallDef(EasyQLParser.FunCallDefContext ctx);
	void exitFunCallDef(EasyQLParser.FunCallDefContext ctx);
	void enterArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx);
	void exitArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx);
	void enterAnyAssignment(EasyQLParser.AnyAssignmentContext ctx);
	void exitAnyAssignment(EasyQLParser.AnyAssignmentContext ctx);
	void enterJsonDef(EasyQLParser.JsonDefContext ctx);
	void exitJsonDef(EasyQLParser.JsonDefContext ctx);
	void enterKeyValueDef(EasyQLParser.KeyValueDefContext ctx);
	void exitKeyValueDef(EasyQLParser.KeyValueDefContext ctx);
	void enterListDef(EasyQLParser.ListDefContext ctx);
	void exitListDef(EasyQLParser.ListDefContext ctx);
	void enterInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx);
	void exitInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx);
	/**
	 * Enter and exit receive the same context object for a given node, so either callback may read
	 * the literal's tokens from it.
	 */
	void enterStringValue(EasyQLParser.StringValueContext ctx);
	void exitStringValue(EasyQLParser.StringValueContext ctx);
	void enterNullValue(EasyQLParser.NullValueContext ctx);
	void exitNullValue(EasyQLParser.NullValueContext ctx);
	void enterBooleanValue(EasyQLParser.BooleanValueContext ctx);
	void exitBooleanValue(EasyQLParser.BooleanValueContext ctx);
	void enterIntegerValue(EasyQLParser.IntegerValueContext ctx);
	void exitIntegerValue(EasyQLParser.IntegerValueContext ctx);
	void enterDecimalValue(EasyQLParser.DecimalValueContext ctx);
	void exitDecimalValue(EasyQLParser.DecimalValueContext ctx);
	void enterAssignOpt(EasyQLParser.AssignOptContext ctx);
	void exitAssignOpt(EasyQLParser.AssignOptContext ctx);
	void enterOneExp(EasyQLParser.OneExpContext ctx);
	void exitOneExp(EasyQLParser.OneExpContext ctx);
	void enterKhExp(EasyQLParser.KhExpContext ctx);
	void exitKhExp(EasyQLParser.KhExpContext ctx);
	/**
	 * The numbered expression contexts are separate types with separate callbacks. Handling only
	 * some of them leaves the others silently ignored during a walk.
	 */
	void enterTwoExp_2(EasyQLParser.TwoExp_2Context ctx);
	void exitTwoExp_2(EasyQLParser.TwoExp_2Context ctx);
	void enterThreeExp(EasyQLParser.ThreeExpContext ctx);
	void exitThreeExp(EasyQLParser.ThreeExpContext ctx);
	void enterTwoExp_3(EasyQLParser.TwoExp_3Context ctx);
	void exitTwoExp_3(EasyQLParser.TwoExp_3Context ctx);
	void enterTwoExp_4(EasyQLParser.TwoExp_4Context ctx);
	void exitTwoExp_4(EasyQLParser.TwoExp_4Context ctx);
	void enterTwoExp_5(EasyQLParser.TwoExp_5Context ctx);
	void exitTwoExp_5(EasyQLParser.TwoExp_5Context ctx);
	void enterBasicExp(EasyQLParser.BasicExpContext ctx);
	void exitBasicExp(EasyQLParser.BasicExpContext ctx);
	void enterTwoExp_1(EasyQLParser.TwoExp_1Context ctx);
	void exitTwoExp_1(EasyQLParser.TwoExp_1Context ctx);
	/**
	 * Any method declared here must also be given a body in every class that implements this
	 * interface directly, including the base listener, or those classes stop compiling.
	 */
	void enterReturnDef(EasyQLParser.ReturnDefContext ctx);
	void exitReturnDef(EasyQLParser.ReturnDefContext ctx);
}
