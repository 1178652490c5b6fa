/*
 * Wraps a single element classified from input text: create trims and types the text through
 * Element.create, while the Lombok all-args constructor takes an already built element.
 */
package net.renratec.easyql.script.express;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.ToString;
import net.renratec.easyql.script.element.Element;

/**
 * （简单表达式）:<br/>
 * 是单个x+y的计算表达式的简单实现<br/>
 * 变量判断、函数计算、更复杂的计算都基于这个基础实现
 *
 */
@Data
@AllArgsConstructor
@Getter
@ToString
public class SimpleExpress implements QlExpress {

	private Element element;

	private SimpleExpress(String input, Integer line) {
		this.element = Element.create(input, line);
	}

	public static SimpleExpress create(String value, Integer line) {
		return new SimpleExpress(value, line);
	}

}
