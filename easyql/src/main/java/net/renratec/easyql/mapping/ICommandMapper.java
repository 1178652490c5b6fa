package net.renratec.easyql.mapping;

import java.io.Serializable;
import java.util.List;

import net.renratec.easyql.mapping.bean.CheckDef;

/**
 * Serializable command definition. deepCopy should give an independent copy, so changes to the
 * copy do not reach the shared definition.
 */
public interface ICommandMapper extends Serializable {

    /**
     * 返回target
     *
     * @return target
     */
    String getTarget();

    /**
     * 返回名字
     *
     * @return 名字
     */
    String getName();

    /**
     * 返回target类型
     *
     * @return target类型
     */
    String getTargetType();

    /**
     * 返回校验规则
     *
     * @return 校验规则
     */
    List<CheckDef> getCheckDefs();

    /**
     * 深度copy
     *
     * @return 拷贝对象
     */
    ICommandMapper deepCopy();

}
