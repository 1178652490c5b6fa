/*
 * Carries out the += statement of a script: it reads the left variable's current value from the
 * QlContext, picks an add routine by the declared type of the right side, and writes the combined
 * result back under the same name with setArg. Strings are joined with one space between old and
 * new text. INT, Long and DECIMAL right sides are added as numbers, widening to long, BigInteger
 * or BigDecimal to match the kind of JSON number already stored. A left variable that is missing
 * or JSON null takes the right value as is, and a stored value of the wrong kind raises
 * CheckException.
 */
package net.renratec.easyql.script.run.op;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NumericNode;

import java.math.BigDecimal;
import java.math.BigInteger;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.run.AbstractScriptCall;
import net.renratec.easyql.script.run.ScriptEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddEqualOp extends AbstractScriptCall implements IOperator {
    private static final Logger log = LoggerFactory.getLogger(AddEqualOp.class);

    public AddEqualOp(ScriptEnvironment scriptEnvironment) {
        super(scriptEnvironment);
    }

    @Override
    public void explain(VarScriptDef scriptDef, QlContext qlContext) {

        // The current value is null when the variable has not been set yet; each assign method
        // handles that case itself.
        JsonNode cacheNode = qlContext.getValue(scriptDef.getLeft());

        ValueTypeEnum valueTypeEnum = scriptDef.getRightType();

        switch (valueTypeEnum) {
            // SQL and HTTP right sides are joined as text, the same way as STRING.
            case SQL:
            case HTTP:
            case STRING: {
                assignForString(cacheNode, scriptDef, qlContext);
            }
            break;
            case INT: {
                assignForInt(cacheNode, scriptDef, qlContext);
            }
            break;
            case Long: {
                assignForLong(cacheNode, scriptDef, qlContext);
            }
            break;
            case DECIMAL: {
                assignForDecimal(cacheNode, scriptDef, qlContext);
            }
            break;
            case FORMULA:
            case FUNC: {

            }
            break;
            case OBJECT:
            case LIST:
            case BOOLEAN: {
                throw new CheckException("Boolean 不支持 += 的操作符");
            }
            // Any other type is joined as text after a warning, so the statement still takes
            // effect.
            default:
                log.warn("值类型：{} 未匹配到实现，当字符串来处理", valueTypeEnum);
                assignForString(cacheNode, scriptDef, qlContext);

                break;
        }
    }

    /**
     * Adds a decimal right value to a numeric stored value; for example 1.5 += 2.25 stores 3.75.
     * Any JSON number, integer or not, passes the check, because decimalValue widens it.
     */
    private void assignForDecimal(JsonNode cacheNode, VarScriptDef varScriptDef, QlContext qlContext) {
        if (null == cacheNode || cacheNode.isNull()) {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRightRealValue());
        } else if (!(cacheNode instanceof NumericNode)) {
            throw new CheckException("+=语法异常，变量：" + varScriptDef.getLeft() + " 的类型与 输入值的类型不一致");
        } else {
            BigDecimal bigDecimal = cacheNode.decimalValue();
            // For DECIMAL statements the cast expects the right value to already be a BigDecimal.
            BigDecimal input = (BigDecimal) varScriptDef.getRightRealValue();
            qlContext.setArg(varScriptDef.getLeft(), bigDecimal.add(input));
        }
    }

    /**
     * Builds the new text as old text, one space, then the appended text. For example a stored
     * "select a" += "from t" gives "select a from t"; with no stored value only the appended text
     * is kept.
     */
    private void assignForString(JsonNode cacheNode, VarScriptDef varScriptDef, QlContext qlContext) {
        StringBuilder tmp = new StringBuilder();
        if (null != cacheNode) {
            // Scalars add their plain text, while objects and arrays add their JSON serialization.
            if (cacheNode.isValueNode()) {
                tmp.append(cacheNode.asText());
            } else {
                tmp.append(cacheNode.toString());
            }
        }

        Object append = varScriptDef.getRightRealValue();

        // When the right side has no literal value, or only whitespace, its trimmed text is used
        // as a variable name, and that variable's value is appended instead.
        if (append == null || StringKit.isBlank(append.toString())) {
            JsonNode tmpNode = qlContext.getValue(varScriptDef.getRight().trim());
            if (tmpNode.isValueNode()) {
                append = tmpNode.asText();
            } else {
                append = tmpNode.toString();
            }
        }

        log.debug("{} = {}", varScriptDef.getRight(), append);

        // The separator is left out when the stored text is empty, so the result never starts with
        // a space.
        if (tmp.length() > 0) {
            tmp.append(" ").append(append);
        } else {
            tmp.append(append);
        }

        qlContext.setArg(varScriptDef.getLeft(), tmp.toString());
    }

    /**
     * Adds a Long right value, choosing the arithmetic by the kind of number stored. Int, short
     * and long give a long sum, while BigInteger and floating or decimal values keep their wider
     * kind by parsing the right value's text. For example stored 3 += 4L stores 7L, and stored 2.5
     * += 4L stores 6.5 as a BigDecimal.
     */
    private void assignForLong(JsonNode cacheNode, VarScriptDef varScriptDef, QlContext qlContext) {
        if (null == cacheNode || cacheNode.isNull()) {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRightRealValue());
            return;
        }

        if (cacheNode.isInt() || cacheNode.isShort() || cacheNode.isLong()) {
            log.debug("变量：{} 的原始值的类型是Long, 采用long来计算", varScriptDef.getLeft());
            Long lTmp = cacheNode.longValue();
            // In this branch the cast expects the right value to be a Long object.
            Long inputValue = (Long) varScriptDef.getRightRealValue();
            qlContext.setArg(varScriptDef.getLeft(), lTmp + inputValue);
        } else if (cacheNode.isBigInteger()) {
            log.debug("变量：{} 的原始值的类型是BigInteger, 采用BigInteger来计算", varScriptDef.getLeft());
            BigInteger bTmp = cacheNode.bigIntegerValue();
            BigInteger inputValue = new BigInteger(varScriptDef.getRightRealValue().toString());
            qlContext.setArg(varScriptDef.getLeft(), bTmp.add(inputValue));
        } else if (cacheNode.isFloat() || cacheNode.isDouble() || cacheNode.isBigDecimal()) {
            BigDecimal bigDecimal = cacheNode.decimalValue();
            BigDecimal inputValue = new BigDecimal(varScriptDef.getRightRealValue().toString());
            qlContext.setArg(varScriptDef.getLeft(), bigDecimal.add(inputValue));
        } else {
            // Text, boolean and container values cannot take a numeric +=.
            throw new CheckException("+=语法异常，变量：" + varScriptDef.getLeft() + " 的类型与 输入值的类型不一致");
        }
    }

    /**
     * Follows assignForLong but keeps Integer arithmetic when the stored value is an int or short.
     * A stored long, BigInteger or decimal widens the sum instead, e.g. stored 10L += 5 stores
     * 15L.
     */
    private void assignForInt(JsonNode cacheNode, VarScriptDef varScriptDef, QlContext qlContext) {
        if (null == cacheNode || cacheNode.isNull()) {
            qlContext.setArg(varScriptDef.getLeft(), varScriptDef.getRightRealValue());
            return;
        }

        if (cacheNode.isInt() || cacheNode.isShort()) {
            log.debug("变量：{}的原始值类型是Integer, 采用Integer来计算", varScriptDef.getLeft());
            Integer iTmp = cacheNode.intValue();
            // Only this branch needs the right value to be an Integer object; the wider branches
            // parse its text instead.
            Integer inputValue = (Integer) varScriptDef.getRightRealValue();
            qlContext.setArg(varScriptDef.getLeft(), iTmp + inputValue);
        } else if (cacheNode.isLong()) {
            log.debug("变量：{} 的原始值的类型是Long, 采用long来计算", varScriptDef.getLeft());
            Long lTmp = cacheNode.longValue();
            Long inputValue = Long.valueOf(varScriptDef.getRightRealValue().toString());
            qlContext.setArg(varScriptDef.getLeft(), lTmp + inputValue);
        } else if (cacheNode.isBigInteger()) {
            log.debug("变量：{} 的原始值的类型是BigInteger, 采用BigInteger来计算", varScriptDef.getLeft());
            BigInteger bTmp = cacheNode.bigIntegerValue();
            BigInteger inputValue = new BigInteger(varScriptDef.getRightRealValue().toString());
            qlContext.setArg(varScriptDef.getLeft(), bTmp.add(inputValue));
        } else if (cacheNode.isFloat() || cacheNode.isDouble() || cacheNode.isBigDecimal()) {
            BigDecimal bigDecimal = cacheNode.decimalValue();
            BigDecimal inputValue = new BigDecimal(varScriptDef.getRightRealValue().toString());
            qlContext.setArg(varScriptDef.getLeft(), bigDecimal.add(inputValue));
        } else {
            throw new CheckException("+=语法异常，变量：" + varScriptDef.getLeft() + " 的类型与 输入值的类型不一致");
        }
    }
}
