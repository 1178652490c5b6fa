/*
 * Base class of the parsed statements: keyword records the statement type, left the left-hand
 * text, and op the operator. keyword has no Lombok setter, so subclasses set it in their
 * constructors through setScriptDefType. Parsers set left and op directly.
 */
package net.renratec.easyql.script.parse.objs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.enums.ScriptTypeEnum;

/**
 * <<脚本语法定义的需要实现的接口>>
 * <p>
 * 这里都是规范脚本当中每一个关键字都应该抽象为一个对象，不管这个对象是表达式，还是一个语句块
 * </p>
 */
@Getter
public class ScriptDef implements Serializable {
    /**
     * 当前自动进的关键字类型
     */
    private ScriptTypeEnum keyword;

    /**
     * 对象的左边的表达式
     */
    @Setter
    private String left;

    /**
     * 操作类型
     */
    @Setter
    private OpTypeEnum op;

    /**
     * 设置当前语句的类型
     *
     * @param scriptTypeEnum
     *         当前语句的类型
     */
    public void setScriptDefType(final ScriptTypeEnum scriptTypeEnum) {
        this.keyword = scriptTypeEnum;
    }
}
