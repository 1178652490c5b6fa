/*
 * Base for the SQL command handlers: it validates a command's check definitions and builds a
 * SQLObject from the mapped target text and the context variables. constructSQL substitutes the
 * target's arguments, then adds each append whose condition holds, then the group-by and order-by
 * lists, then paging, so bind values accumulate in SQLObject in that order. Each argument is
 * either written into the text (numbers as literals, other text as bound parameters) or always
 * bound through placeholders from the shared SqlTokenHandler. Subclasses call validCheck, then
 * constructSQL, then hand the result to a DBSource.
 */
package net.renratec.easyql.db.cmd;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;
import java.util.Objects;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.db.SQLCmd;
import net.renratec.easyql.db.parse.SQLObject;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.bean.Arg;
import net.renratec.easyql.mapping.bean.CheckDef;
import net.renratec.easyql.mapping.bean.PageArg;
import net.renratec.easyql.mapping.bean.SQLCommandMapper;
import net.renratec.easyql.parse.SqlTokenHandler;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSQLCmd implements SQLCmd {
    private final static Logger log = LoggerFactory.getLogger(AbstractSQLCmd.class);
    protected DBSourceFactory dbSourceFactory;

    public AbstractSQLCmd(DBSourceFactory dbSourceFactory) {
        this.dbSourceFactory = dbSourceFactory;
    }

    /**
     * Its handleToken output is the placeholder text that replaces an argument name in the SQL.
     */
    SqlTokenHandler sqlTokenHandler = new SqlTokenHandler();

    /**
     * 构建SQL字符串
     *
     * @param sqlCommandMapper
     * @param qlContext
     * @return SQLObject
     */
    protected SQLObject constructSQL(SQLCommandMapper sqlCommandMapper, QlContext qlContext) {

        SQLObject sqlObject = new SQLObject();
        // The target is copied, so substitution leaves the mapper's own text unchanged; the copy
        // becomes the first fragment only after all its arguments are replaced.
        StringBuilder tempSql = new StringBuilder(sqlCommandMapper.getTarget());
        // 替换参数
        if (Utils.isNotEmpty(sqlCommandMapper.getArgs())) {
            replaceParams(sqlCommandMapper.getArgs(), qlContext, tempSql, sqlObject, false);
        }
        sqlObject.appendFirst(tempSql);

        // 判断表达式是否满足
        if (Utils.isNotEmpty(sqlCommandMapper.getAppends())) {
            sqlCommandMapper.getAppends().forEach(e -> {
                // An append whose condition is blank is skipped entirely rather than treated as
                // always true.
                if (!StringKit.isBlank(e.getIfExpress())) {
                    // 判断表达式是否满足
                    boolean canSplice = qlContext.execute(e.getIfExpress());
                    if (canSplice) {
                        // 满足条件后，继续进行拼接参数
                        StringBuilder tempVar = new StringBuilder(e.getResult());
                        if (Utils.isNotEmpty(e.getArgs())) {
                            replaceParams(e.getArgs(), qlContext, tempVar, sqlObject, true);
                        } else {
                            // With no arguments, the fragment is added as a condition unchanged;
                            // with arguments, replaceParams adds it after substitution.
                            sqlObject.appendCondition(tempVar.toString(), true);
                        }
                    }
                }
            });
        }

        // 判断GroupBy条件是否满足
        if (Utils.isNotEmpty(sqlCommandMapper.getGroupBys())) {
            StringBuilder groupByStr = new StringBuilder();
            sqlCommandMapper.getGroupBys().forEach(groupBy -> {
                // 判断默认值
                appendOrderOrGroupBy(groupByStr, groupBy, qlContext);
            });
            // Every accepted column was written with a trailing comma, so cutting at the last
            // comma removes only that one, e.g. "dept,year," becomes "dept,year"; if no column was
            // accepted, nothing is added.
            if (groupByStr.length() > 0) {
                // 将Group SQL拼接上去
                sqlObject.appendGroupBy(groupByStr.substring(0, groupByStr.lastIndexOf(SQLCmd.COMMA)));
            }
        }

        // 判断OrderBy条件是否满足
        if (Utils.isNotEmpty(sqlCommandMapper.getOrderBys())) {
            StringBuilder orderByStr = new StringBuilder();
            sqlCommandMapper.getOrderBys().forEach(orderBy -> {
                // 判断默认值
                appendOrderOrGroupBy(orderByStr, orderBy, qlContext);
            });
            if (orderByStr.length() > 0) {
                // 将orderBy SQL拼接上去
                sqlObject.appendOrderBy(orderByStr.substring(0, orderByStr.lastIndexOf(SQLCmd.COMMA)));
            }
        }
        // 判断是否分页
        PageArg pageArg = sqlCommandMapper.getPage();
        if (Objects.nonNull(pageArg)) {
            // 优先使用变量
            Integer pageIndex = qlContext.getIntValue(pageArg.getPageIndexVar(), pageArg.getPageIndex());
            Integer pageSize = qlContext.getIntValue(pageArg.getPageSizeVar(), pageArg.getPageSize());
            //如果没有配置pageSize 则使用系统默认配置
            if(pageSize == null || pageSize ==0) {
            	// A missing or zero page size falls back to the factory default, which stays null
            	// until setDefaultPageSize is called; the page index has no such fallback.
            	pageSize = dbSourceFactory.getDefaultPageSize();
            }
            sqlObject.appendPage(pageIndex, pageSize);
        }
        return sqlObject;
    }

    /**
     * 将Arg参数拼接到指定对象上面
     *
     * @param sb
     * @param arg
     * @param qlContext
     */
    private void appendOrderOrGroupBy(StringBuilder sb, Arg arg, QlContext qlContext) {
        // 如果没有明确说明分组字段，将终止
        if (StringKit.isNotBlank(arg.getVariable())) {
            // 如果 没有设置表达式 直接拼接
            if (StringKit.isBlank(arg.getExpress()) || SQLCmd.ORDERBY_DEFAULT_KEY.equalsIgnoreCase(arg.getExpress())) {
                // A blank express or the word default, in any case, means the column is always
                // included; otherwise the express must evaluate to true. Arguments with a blank
                // variable are ignored.
                sb.append(arg.getVariable()).append(SQLCmd.COMMA);
            } else {
                // 计算出表达式的值，如果是true则拼接上去
                boolean canSplice = qlContext.execute(arg.getExpress());
                if (canSplice) {
                    sb.append(arg.getVariable()).append(SQLCmd.COMMA);
                }
            }
        }
    }

    /**
     * 执行校验
     *
     * @param checkDefs
     * @param qlContext
     */
    protected void validCheck(List<CheckDef> checkDefs, QlContext qlContext) {
        if (Utils.isEmpty(checkDefs)) {
            return;
        }
        checkDefs.forEach(e -> {
            if (StringKit.isNotBlank(e.getTargetCheckExpress())) {
                // A check expression that evaluates to true signals failure; the first such
                // definition throws with its own code and message, so later definitions are not
                // evaluated.
                boolean isCheckError = qlContext.execute(e.getTargetCheckExpress());
                if (isCheckError) {
                    throw new CheckException(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 替换字段值、变量值
     *
     * @param args
     * @param qlContext
     * @param tempSql   SQL字符串拼接对象
     * @param sqlObject SQL sb对象
     * @param isAppend  是否使用到了SB对象
     */
    private void replaceParams(List<Arg> args, QlContext qlContext, StringBuilder tempSql, SQLObject sqlObject, boolean isAppend) {
        args.forEach(e -> {
            //如果SQL语句参数为变量 存储变量名的空字符去除
            Object targetValue = qlContext.getValue(e.getVariable().trim());
            String value = "";
            // Replace mode writes the value into the SQL: array elements are joined with commas,
            // each passed through sqlLiteral, e.g. ["42","abc"] gives 42, a comma and the
            // placeholder for abc, with abc recorded as a bind value; a missing variable removes
            // the name.
            if (e.getReplace()) {
                //如果为列表参数 转换为取值列表,逗号分隔
                if (targetValue instanceof ArrayNode) {
                    ArrayNode arrayNode = (ArrayNode) targetValue;
                    StringBuilder tmpVal = new StringBuilder();
                    for (JsonNode jsonNode : arrayNode) {
                        tmpVal.append(SQLCmd.COMMA).append(sqlLiteral(jsonNode.asText(), sqlObject));
                    }
                    // Each element was prefixed with a comma, so dropping the first character
                    // leaves the bare list; an empty array yields an empty string.
                    value = tmpVal.length() > 0 ? tmpVal.substring(1) : "";
                } else if (Objects.isNull(targetValue)) {
                    value = "";
                } else {
                    JsonNode tmpValue = (JsonNode) targetValue;
                    value = sqlLiteral(tmpValue.asText(), sqlObject);
                }
                replaceSql(tempSql, e.getName(), value);
            } else {
                // Bind mode always uses placeholders: a three-element array becomes three
                // comma-separated placeholders, and its three texts are appended as bind values in
                // order; an empty array removes the name and binds nothing.
                if (targetValue instanceof ArrayNode) {
                    StringBuilder replaceVal = new StringBuilder();
                    ArrayNode arrayNode = (ArrayNode) targetValue;
                    for (int i = 0; i < arrayNode.size(); i++) {
                        replaceVal.append(SQLCmd.COMMA).append(sqlTokenHandler.handleToken(e.getName()));
                    }
                    for (JsonNode jsonNode : arrayNode) {
                        sqlObject.appendVarValue(jsonNode.asText());
                    }
                    // 替换字段的值
                    replaceSql(tempSql, e.getName(), replaceVal.length() > 0 ? replaceVal.substring(1) : "");
                } else {
                    replaceSql(tempSql, e.getName(), sqlTokenHandler.handleToken(e.getName()));
                    // A missing variable still adds one bind value, null, matching the single
                    // placeholder written above.
                    if(null!=targetValue)
                    sqlObject.appendVarValue(((JsonNode) targetValue).asText());
                    else 
                    	sqlObject.appendVarValue(null);
                }
            }
        });
        // 判断是否是拼接
        if (isAppend) {
            // Append fragments are added here as conditions; for the main target the caller adds
            // the text with appendFirst instead.
            sqlObject.appendCondition(tempSql.toString(), true);
        }
    }

    /**
     * 文本值作为参数绑定，返回其占位符
     */
    private String sqlParam(Object value, SQLObject sqlObject) {
        // The value is recorded for binding before its placeholder is returned, so values follow
        // the order in which placeholders are produced.
        sqlObject.appendVarValue(String.valueOf(value));
        return sqlTokenHandler.handleToken(String.valueOf(value));
    }

    private String sqlLiteral(String text, SQLObject sqlObject) {
        // Text that NumberUtils can parse is written directly as the number's toString, e.g. "42"
        // stays 42; all other text is bound as a parameter.
        if (NumberUtils.isCreatable(text)) {
            return NumberUtils.createNumber(text).toString();
        }
        return sqlParam(text, sqlObject);
    }

    /**
     * 替换SQL字段的值
     *
     * @param tempSql
     * @param replaceSource
     * @param replaceTarget
     */
    private void replaceSql(StringBuilder tempSql, String replaceSource, String replaceTarget) {
        // Only the first occurrence is replaced, so a name used twice needs two arguments; if the
        // name is absent, indexOf returns -1 and replace throws StringIndexOutOfBoundsException.
        int start = tempSql.indexOf(replaceSource);//匹配到变量名所在位置
        tempSql.replace(start, start + replaceSource.length(), replaceTarget);//把变量标记替换为值
    }

}
