package net.renratec.easyql.script.run.asserts;

import net.renratec.easyql.QlContext;

/**
 * IAssertFunc
 *
 */
public interface IAssertFunc {

	/** 是否为空*/
	String IS_EMPTY = "isEmpty";

	/** 是否不为空*/
	String IS_NOT_EMPTY = "isNotEmpty";

	/** 是否为空白*/
	String IS_BLANK = "isBlank";

	/** 是否不为空白*/
	String IS_NOT_BLANK = "isNotBlank";

	/** 对象是否为空*/
	String IS_OBJECT_EMPTY = "objectIsEmpty";

	/** 是否相等*/
	String IS_EQUALS = "equals";

	/** 是否为NULL*/
	String IS_NULL = "isNull";

	/** 是否不为NULL*/
	String IS_NOT_NULL = "isNotNull";

	/** 退出执行，是否退出的标识*/
	String EXIT = "exit";

	/**
	 * 执行校验方法
	 *
	 * @param args 校验方法参数{}
	 * @return 结果 true false
	 */
	Boolean execute(String args, QlContext qlContext);
}
