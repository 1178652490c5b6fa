/*
 * Supplies a listener whose every callback does nothing, so a subclass overrides only the rule
 * events it needs and inherits silent defaults for the rest. During a walk with ANTLR's
 * ParseTreeWalker, each rule node first triggers enterEveryRule and then that rule's own enter
 * method. Its children are then walked depth first, and then the rule's own exit method runs,
 * followed by exitEveryRule. Tokens reach visitTerminal and error nodes reach visitErrorNode. No
 * fields are declared, so any state belongs to the subclass.
 */
package com.eldatia.cloud.easyql.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Because this is a concrete class with empty bodies, walking an instance of it traverses the
 * whole tree with no visible effect, so all behaviour comes from overrides.
 */
public class EasyQLParserBaseListener implements EasyQLParserListener {

	/**
	 * Runs before any callback for the script's nested nodes, so an override here is the place to
	 * reset per-walk state before any statement is seen.
	 */
	@Override
	public void enterRootQLScript(EasyQLParser.RootQLScriptContext ctx) {

	}

	/**
	 * Runs after every nested node has exited, so by this point every result built by child
	 * callbacks is complete and can be collected.
	 */
	@Override
	public void exitRootQLScript(EasyQLParser.RootQLScriptContext ctx) {

	}

	@Override
	public void enterSettingFunDef(EasyQLParser.SettingFunDefContext ctx) {

	}

	@Override
	public void exitSettingFunDef(EasyQLParser.SettingFunDefContext ctx) {

	}

	@Override
	public void enterMultiLines(EasyQLParser.MultiLinesContext ctx) {

	}

	@Override
	public void exitMultiLines(EasyQLParser.MultiLinesContext ctx) {

	}

	@Override
	public void enterSingleLine(EasyQLParser.SingleLineContext ctx) {

	}

	@Override
	public void exitSingleLine(EasyQLParser.SingleLineContext ctx) {

	}

	@Override
	public void enterVarStmtDef(EasyQLParser.VarStmtDefContext ctx) {

	}

	@Override
	public void exitVarStmtDef(EasyQLParser.VarStmtDefContext ctx) {

	}

	@Override
	public void enterNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx) {

	}

	@Override
	public void exitNormalStmtDef(EasyQLParser.NormalStmtDefContext ctx) {

	}

	/**
	 * Enter and exit bracket the walk of this block's children, so an override can open a scope on
	 * enter and close it on exit. Nested blocks then produce properly nested pairs.
	 */
	@Override
	public void enterIfBlockRule(EasyQLParser.IfBlockRuleContext ctx) {

	}

	@Override
	public void exitIfBlockRule(EasyQLParser.IfBlockRuleContext ctx) {

	}

	@Override
	public void enterBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx) {

	}

	@Override
	public void exitBooleanExpressDef(EasyQLParser.BooleanExpressDefContext ctx) {

	}

	@Override
	public void enterAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx) {

	}

	@Override
	public void exitAssertFunSetDef(EasyQLParser.AssertFunSetDefContext ctx) {

	}

	@Override
	public void enterAssertFunDef(EasyQLParser.AssertFunDefContext ctx) {

	}

	@Override
	public void exitAssertFunDef(EasyQLParser.AssertFunDefContext ctx) {

	}

	/**
	 * An empty enter here does not stop the walker from descending into the loop's children,
	 * because a listener cannot skip a subtree. Each inner node gets its callbacks once per tree
	 * node, not once per loop iteration.
	 */
	@Override
	public void enterForFunDef(EasyQLParser.ForFunDefContext ctx) {

	}

	@Override
	public void exitForFunDef(EasyQLParser.ForFunDefContext ctx) {

	}

	@Override
	public void enterHttpFunDef(EasyQLParser.HttpFunDefContext ctx) {

	}

	@Override
	public void exitHttpFunDef(EasyQLParser.HttpFunDefContext ctx) {

	}

	@Override
	public void enterSqlFunDef(EasyQLParser.SqlFunDefContext ctx) {

	}

	@Override
	public void exitSqlFunDef(EasyQLParser.SqlFunDefContext ctx) {

	}

	@Override
	public void enterDateFunDef(EasyQLParser.DateFunDefContext ctx) {

	}

	@Override
	public void exitDateFunDef(EasyQLParser.DateFunDefContext ctx) {

	}

	@Override
	public void enterTypeFunDef(EasyQLParser.TypeFunDefContext ctx) {

	}

	@Override
	public void exitTypeFunDef(EasyQLParser.TypeFunDefContext ctx) {

	}

	@Override
	public void enterExitFunDef(EasyQLParser.ExitFunDefContext ctx) {

	}

	@Override
	public void exitExitFunDef(EasyQLParser.ExitFunDefContext ctx) {

	}

	@Override
	public void enterBreakFunDef(EasyQLParser.BreakFunDefContext ctx) {

	}

	@Override
	public void exitBreakFunDef(EasyQLParser.BreakFunDefContext ctx) {

	}

	@Override
	public void enterSimpleParams(EasyQLParser.SimpleParamsContext ctx) {

	}

	@Override
	public void exitSimpleParams(EasyQLParser.SimpleParamsContext ctx) {

	}

	@Override
	public void enterJsonParams(EasyQLParser.JsonParamsContext ctx) {

	}

	@Override
	public void exitJsonParams(EasyQLParser.JsonParamsContext ctx) {

	}

	@Override
	public void enterSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx) {

	}

	@Override
	public void exitSimpleParamDef(EasyQLParser.SimpleParamDefContext ctx) {

	}

	@Override
	public void enterAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx) {

	}

	@Override
	public void exitAttrNamesDef(EasyQLParser.AttrNamesDefContext ctx) {

	}

	@Override
	public void enterAttrNameDef(EasyQLParser.AttrNameDefContext ctx) {

	}

	@Override
	public void exitAttrNameDef(EasyQLParser.AttrNameDefContext ctx) {

	}

	@Override
	public void enterFunCallDef(EasyQLParser.FunCallDefContext ctx) {

	}

	@Override
	public void exitFunCallDef(EasyQLParser.FunCallDefContext ctx) {

	}

	@Override
	public void enterArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx) {

	}

	@Override
	public void exitArrayIdxDef(EasyQLParser.ArrayIdxDefContext ctx) {

	}

	@Override
	public void enterAnyAssignment(EasyQLParser.AnyAssignmentContext ctx) {

	}

	@Override
	public void exitAnyAssignment(EasyQLParser.AnyAssignmentContext ctx) {

	}

	@Override
	public void enterJsonDef(EasyQLParser.JsonDefContext ctx) {

	}

	@Override
	public void exitJsonDef(EasyQLParser.JsonDefContext ctx) {

	}

	@Override
	public void enterKeyValueDef(EasyQLParser.KeyValueDefContext ctx) {

	}

	@Override
	public void exitKeyValueDef(EasyQLParser.KeyValueDefContext ctx) {

	}

	@Override
	public void enterListDef(EasyQLParser.ListDefContext ctx) {

	}

	@Override
	public void exitListDef(EasyQLParser.ListDefContext ctx) {

	}

	@Override
	public void enterInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx) {

	}

	@Override
	public void exitInitArraySizeDef(EasyQLParser.InitArraySizeDefContext ctx) {

	}

	@Override
	public void enterStringValue(EasyQLParser.StringValueContext ctx) {

	}

	@Override
	public void exitStringValue(EasyQLParser.StringValueContext ctx) {

	}

	@Override
	public void enterNullValue(EasyQLParser.NullValueContext ctx) {

	}

	@Override
	public void exitNullValue(EasyQLParser.NullValueContext ctx) {

	}

	@Override
	public void enterBooleanValue(EasyQLParser.BooleanValueContext ctx) {

	}

	@Override
	public void exitBooleanValue(EasyQLParser.BooleanValueContext ctx) {

	}

	@Override
	public void enterIntegerValue(EasyQLParser.IntegerValueContext ctx) {

	}

	@Override
	public void exitIntegerValue(EasyQLParser.IntegerValueContext ctx) {

	}

	@Override
	public void enterDecimalValue(EasyQLParser.DecimalValueContext ctx) {

	}

	@Override
	public void exitDecimalValue(EasyQLParser.DecimalValueContext ctx) {

	}

	@Override
	public void enterAssignOpt(EasyQLParser.AssignOptContext ctx) {

	}

	@Override
	public void exitAssignOpt(EasyQLParser.AssignOptContext ctx) {

	}

	@Override
	public void enterOneExp(EasyQLParser.OneExpContext ctx) {

	}

	@Override
	public void exitOneExp(EasyQLParser.OneExpContext ctx) {

	}

	@Override
	public void enterKhExp(EasyQLParser.KhExpContext ctx) {

	}

	@Override
	public void exitKhExp(EasyQLParser.KhExpContext ctx) {

	}

	/**
	 * Each expression context has its own pair, and exit fires only after the operands. For a node
	 * with two child rules, the order is enter, first child enter and exit, second child enter and
	 * exit, then this exit, so a bottom-up override can read results left by its operands.
	 */
	@Override
	public void enterTwoExp_2(EasyQLParser.TwoExp_2Context ctx) {

	}

	@Override
	public void exitTwoExp_2(EasyQLParser.TwoExp_2Context ctx) {

	}

	@Override
	public void enterThreeExp(EasyQLParser.ThreeExpContext ctx) {

	}

	@Override
	public void exitThreeExp(EasyQLParser.ThreeExpContext ctx) {

	}

	@Override
	public void enterTwoExp_3(EasyQLParser.TwoExp_3Context ctx) {

	}

	@Override
	public void exitTwoExp_3(EasyQLParser.TwoExp_3Context ctx) {

	}

	@Override
	public void enterTwoExp_4(EasyQLParser.TwoExp_4Context ctx) {

	}

	@Override
	public void exitTwoExp_4(EasyQLParser.TwoExp_4Context ctx) {

	}

	@Override
	public void enterTwoExp_5(EasyQLParser.TwoExp_5Context ctx) {

	}

	@Override
	public void exitTwoExp_5(EasyQLParser.TwoExp_5Context ctx) {

	}

	@Override
	public void enterBasicExp(EasyQLParser.BasicExpContext ctx) {

	}

	@Override
	public void exitBasicExp(EasyQLParser.BasicExpContext ctx) {

	}

	@Override
	public void enterTwoExp_1(EasyQLParser.TwoExp_1Context ctx) {

	}

	@Override
	public void exitTwoExp_1(EasyQLParser.TwoExp_1Context ctx) {

	}

	@Override
	public void enterReturnDef(EasyQLParser.ReturnDefContext ctx) {

	}

	@Override
	public void exitReturnDef(EasyQLParser.ReturnDefContext ctx) {

	}

	/**
	 * Called for each rule node just before that rule's specific enter method, so an override here
	 * sees every rule, including those whose specific hooks stay empty.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {

	}

	/**
	 * Called after the specific exit method of each rule node, so it is the last callback that
	 * node receives.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) {

	}

	/**
	 * Receives each token leaf in the order the walk reaches it, so overriding only this method is
	 * enough to collect the text of every token.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {

	}

	/**
	 * Receives nodes that the parser added while recovering from syntax errors. Left empty, the
	 * walk continues past them with no signal.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {

	}
}
