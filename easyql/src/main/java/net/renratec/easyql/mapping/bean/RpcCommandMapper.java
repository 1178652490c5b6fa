/*
 * Describes a command whose target type is RPC, passing that type's code to the shared base
 * mapper. deepCopy rebuilds the mapper from the inherited base properties and copies its check
 * definitions one by one.
 */
package net.renratec.easyql.mapping.bean;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.AbstractCommandMapper;
import net.renratec.easyql.mapping.ICommandMapper;

/**
 * RPC Command Mapper
 */
@Data
public class RpcCommandMapper extends AbstractCommandMapper {

    public RpcCommandMapper() {
        super(TargetTypeEnum.RPC.getCode());
    }

    @Override
    public ICommandMapper deepCopy() {
        // A fresh instance already carries the RPC target type from its constructor, so only the
        // remaining base properties are carried over.
        final RpcCommandMapper obj=new RpcCommandMapper();

        if(Utils.isNotEmpty(this.getCheckDefs())){
            List<CheckDef> tmpList = Utils.newList();
            // Each CheckDef goes through its own copy method, so the new list does not share
            // entries with the source.
            this.getCheckDefs().forEach(e->tmpList.add(e.copy()));
            obj.setCheckDefs(tmpList);
        }
        obj.setName(this.getName());
        obj.setCacheExpired(this.getCacheExpired());
        obj.setTarget(this.getTarget());
        obj.setUseCache(this.getUseCache());
        return obj;
    }
}
