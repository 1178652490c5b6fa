/*
 * Asserts that exactly two comma-separated operands are equal. Each operand is first turned into a
 * Java value: the literal null, a quoted string, an integer or decimal literal, a context variable
 * read from its JSON node, or else the raw token. Numeric pairs are compared through BigDecimal,
 * every other pair through Objects.equals, and the outcome is written to the debug log.
 */
package net.renratec.easyql.script.run.asserts;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.Objects;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IsEqualsFunc
 *
 */
public class IsEqualsFunc implements IAssertFunc {

	private static final Logger log = LoggerFactory.getLogger(IsEqualsFunc.class);

	@Override
	public Boolean execute(String args, QlContext qlContext) {

		String[] inputs = args.split(",");
		// Anything but two parts is rejected, and a trailing empty part is dropped by split, so
		// both "a,b,c" and "a," throw.
		if (inputs.length != 2) {
			throw new CheckException("Assert的equals方法，只支持2个参数的对比，请确认参数个数");
		}

		Object src = getValue(inputs[0].trim(), qlContext);
		Object dest = getValue(inputs[1].trim(), qlContext);

		// Numbers compare by value, so 5 equals 5L and 12.5 equals 12.50.
		Boolean result = src instanceof Number && dest instanceof Number
				? new BigDecimal(src.toString()).compareTo(new BigDecimal(dest.toString())) == 0
				: Objects.equals(src, dest);
		if (log.isDebugEnabled()) {
			log.debug("assert.equals args : {}, {}, result: {}", src, dest, result);
		}

		return result;
	}

	private Object getValue(String var, QlContext qlContext) {

		// The bare token null, in any letter case, stands for a null operand.
		if (null == var || "null".equalsIgnoreCase(var)) {
			return null;
		}

		if (var.startsWith("\"")) {
			// Only the first and last characters are stripped, so "abc" in quotes gives abc; a
			// comma inside the quotes has already been split apart.
			return var.substring(1, var.length() - 1);
		}

		if (StringKit.isNumeric(var)) {
			// Up to 9 digits becomes Integer, 10 or more becomes Long.
			if (var.length() > 9) {
				return Long.valueOf(var);
			} else {
				return Integer.valueOf(var);
			}
		}

		if (StringKit.isDouble(var)) {
			return new BigDecimal(var);
		}

		// A missing variable yields null, so it compares equal to the literal null.
		if (Character.isJavaIdentifierStart(var.charAt(0))) {
			JsonNode value = qlContext.getValue(var);
			if (null == value) {
				return null;
			}

			if (value.isObject() || value.isArray()) {
				throw new CheckException("assert.equals 不支持 Object or Array 的值比较");
			}

			if (value.isFloat()) {
				return value.floatValue();
			}

			if (value.isInt()) {
				return value.intValue();
			}

			if (value.isShort()) {
				return value.shortValue();
			}

			if (value.isDouble()) {
				return value.doubleValue();
			}

			if (value.isBigDecimal()) {
				return value.doubleValue();
			}

			if (value.isBigInteger()) {
				return value.bigIntegerValue();
			}

			if (value.isLong()) {
				return value.longValue();
			}

			if (value.isTextual()) {
				return value.textValue();
			}

			// Boolean nodes, among others, fall through to their text form, so they compare as
			// strings.
			return value.asText();
		}

		// Tokens that match none of the forms above are compared as their raw text.
		return var;
	}
}
