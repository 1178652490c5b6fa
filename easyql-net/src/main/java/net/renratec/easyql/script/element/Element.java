/*
 * Pairs one piece of script source text with its line and classifies it into a typed element.
 * create trims the text and tests the cases in fixed order, first match winning: booleans, whole
 * numbers, decimals, http addresses, SQL verbs, braces, brackets, then plain text. The base as
 * throws EasyScriptException, so subclasses supply values.
 */
package net.renratec.easyql.script.element;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.exception.EasyScriptException;

import org.apache.commons.lang3.StringUtils;

/**
 * 基础元素
 *
 */
@AllArgsConstructor
@ToString
@Getter
public class Element<T> {

	/**
	 * 来源
	 */
	private final String origin;

	/**
	 * 元素所在行
	 */
	private Integer line = 0;

	/**
	 * 返回元素的值
	 */
	public T as() {
		throw new EasyScriptException("Element.as()不能使用，需要子类来实现。");
	}

	public String trimOrigin() {
		if (Objects.isNull(this.origin)) {
			return "";
		}

		return this.origin.trim();
	}

	public static Element create(String origin, Integer line) {
		// A null origin throws NullPointerException here, unlike trimOrigin, which maps null to an
		// empty string.
		origin = origin.trim();
		if ("true".equalsIgnoreCase(origin) || "false".equalsIgnoreCase(origin)) {
			return new EBoolean(origin, line);
		}

		// 判断浮点数和整数
		if (StringKit.isNumeric(origin)) {
			// Nine characters is the cut: 123456789 stays an EInteger, 1234567890 becomes an
			// ELong.
			if (origin.length() > 9) {
				return new ELong(origin, line);
			}

			return new EInteger(origin, line);
		}

		if (StringKit.isDouble(origin)) {
			return new EBigDecimal(origin, line);
		}

		// HTTP地址判断
		if (StringUtils.startsWithIgnoreCase(origin, "http://") || StringUtils.startsWithIgnoreCase(origin, "https://")) {
			return new EHttp(origin, line);
		}

		// SQL语句判断
		if (StringUtils.startsWithIgnoreCase(origin, "select") || StringUtils.startsWithIgnoreCase(origin, "update") || StringUtils.startsWithIgnoreCase(origin, "insert") || StringUtils.startsWithIgnoreCase(origin, "delete")) {
			return new ESQL(origin, line);
		}

		// 对象格式是{}包含
		if (origin.startsWith("{")) {
			return new EObject(origin, line);
		}

		if (origin.startsWith("[")) {
			return new EList(origin, line);
		}

		// 返回为普通文本格式
		return new Text(origin, line);
	}
}
