package net.renratec.easyql.mapping;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.mapping.bean.CheckDef;

/**
 * 命令定义的公共部分; targetType is the key of the executor that runs the command.
 */
@Data
public abstract class AbstractCommandMapper implements ICommandMapper {
    private final String targetType;
    private String name;
    private String target;
    private List<CheckDef> checkDefs;
    private Boolean useCache = Boolean.FALSE;
    private Integer cacheExpired;

    public AbstractCommandMapper(String targetType) {
        this.targetType = targetType;
    }
}
