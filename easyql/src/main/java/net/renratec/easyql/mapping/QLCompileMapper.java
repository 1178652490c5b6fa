/*
 * Holds one API's compiled definition: path and HTTP method, input checks, commands, response
 * mapping and API-level result caching. The defaults are UTF-8, type 1 (public), a DefaultResponse
 * mapping and caching off.
 */
package net.renratec.easyql.mapping;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import net.renratec.easyql.mapping.bean.DefaultResponse;
import net.renratec.easyql.mapping.bean.QlInput;

/**
 * 一个API编译后的定义, cached under "eapi_" + uri.
 */
@Data
public class QLCompileMapper implements Serializable {
    private String uri;
    private String method;
    private String encoding = "UTF-8";
    /**
     * 1 公开接口, 2 内部接口
     */
    private Integer apiType = 1;
    private QlInput inputVo;
    private List<ICommandMapper> commandMappers;
    private IResponseMapper responseMapper = new DefaultResponse();
    private Boolean useCache = Boolean.FALSE;
    private Integer cacheExpired;
}
