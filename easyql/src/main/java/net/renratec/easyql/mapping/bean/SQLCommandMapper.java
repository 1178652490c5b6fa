/*
 * Describes an SQL command: its args, group-by and order-by args, appended conditions, paging and
 * the flags that choose single-row, list or paged results. The constructor fixes the target type
 * to SQL and defaults the dialect to MySQL. deepCopy clones every list element and the page,
 * copies the scalar settings, then copies the inherited base properties, so the copy can be
 * changed without affecting the source.
 */
package net.renratec.easyql.mapping.bean;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;
import net.renratec.easyql.enums.SQlTypeEnum;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.AbstractCommandMapper;
import net.renratec.easyql.mapping.ICommandMapper;

/**
 * SQL Command Mapper
 */
@Data
public class SQLCommandMapper extends AbstractCommandMapper {

    private List<Condition> appends;
    private SQlTypeEnum     sqlType;
    /**
     * Starts as an empty string rather than null, and deepCopy carries it across unchanged.
     */
    private String          datasourceKey = "";

    /**
     * This is the only arg list created eagerly; groupBys, orderBys and appends stay null until
     * they are set.
     */
    private List<Arg> args     = new LinkedList<>();
    private List<Arg> groupBys;
    private List<Arg> orderBys;
    private PageArg   page;
    private Boolean   selectOne  = Boolean.FALSE;
    private Boolean   queryPage  = Boolean.FALSE;
    private Boolean   queryList  = Boolean.FALSE;

    public SQLCommandMapper() {
        super(TargetTypeEnum.SQL.getCode());
        // A different dialect has to be set after construction, because every new mapper starts as
        // MySQL.
        this.sqlType = SQlTypeEnum.MYSQL;
    }

    @Override
    public ICommandMapper deepCopy() {
        final SQLCommandMapper obj=new SQLCommandMapper();

        // When a source list has no entries, the copy keeps its own default for that list: a fresh
        // empty list for args and null for the others.
        if(Utils.isNotEmpty(this.args)){
            List<Arg> tmpArgs = Utils.newList();
            this.args.forEach(e->tmpArgs.add(e.clone()));
            obj.setArgs(tmpArgs);
        }
        if(Utils.isNotEmpty(this.groupBys)){
            List<Arg> tmpArgs = Utils.newList();
            this.groupBys.forEach(e->tmpArgs.add(e.clone()));
            obj.setGroupBys(tmpArgs);
        }
        if(Utils.isNotEmpty(this.orderBys)){
            List<Arg> tmpArgs = Utils.newList();
            this.orderBys.forEach(e->tmpArgs.add(e.clone()));
            obj.setOrderBys(tmpArgs);
        }
        if(Utils.isNotEmpty(this.getCheckDefs())){
            List<CheckDef> tmpList = Utils.newList();
            this.getCheckDefs().forEach(e->tmpList.add(e.copy()));
            obj.setCheckDefs(tmpList);
        }
        if(Utils.isNotEmpty(this.appends)){
            List<Condition> tmpList = Utils.newList();
            this.appends.forEach(e->tmpList.add(e.clone()));
            obj.setAppends(tmpList);
        }
        // These values are assigned directly, so a copy's enum, string and Boolean values are the
        // same objects as the source's.
        obj.sqlType=this.sqlType;
        obj.datasourceKey=this.datasourceKey;
        obj.selectOne=this.selectOne;
        obj.queryPage=this.queryPage;
        obj.queryList=this.queryList;

        // A null page stays null in the copy; otherwise the copy gets its own clone of the page.
        if(null!=this.page){
            obj.page=this.page.clone();
        }
        obj.setName(this.getName());
        obj.setCacheExpired(this.getCacheExpired());
        obj.setTarget(this.getTarget());
        obj.setUseCache(this.getUseCache());

        return obj;
    }
}
