/*
 * Describes one HTTP call a template makes: its method, content type, URL placeholders, fields,
 * headers, an optional raw body and three timeouts in milliseconds. The command is tied to the
 * HTTP target type. deepCopy makes a new mapper that shares every list of the source.
 */
package net.renratec.easyql.mapping.bean;

import java.util.List;

import lombok.Data;
import net.renratec.easyql.enums.HttpMethodEnum;
import net.renratec.easyql.enums.TargetTypeEnum;
import net.renratec.easyql.mapping.AbstractCommandMapper;
import net.renratec.easyql.mapping.ICommandMapper;

/**
 * HTTP Command Mapper; the timeouts (ms) default to those of the HTTP connection.
 */
@Data
public class HttpCommandMapper extends AbstractCommandMapper {

    private HttpMethodEnum httpMethod;
    private String contentType;
    private List<UrlArg> urlArgs;
    private List<Arg> args;
    private List<Arg> headers;
    /**
     * 非空时作为请求体
     */
    private String argString;
    /**
     * Default waits of 5 s, 5 s and 10 s; a template may set each one.
     */
    private Integer connectionRequestTimeout = 5000;
    private Integer connectTimeout = 5000;
    private Integer socketTimeout = 10000;

    public HttpCommandMapper() {
        // Fixes targetType to "http", the key used to find the executor that runs this command.
        super(TargetTypeEnum.HTTP.getCode());
    }

    @Override
    public ICommandMapper deepCopy() {
        // Shallow copy: the check list, urlArgs, args and headers are the same list objects as in
        // the source, so a change to an Arg reached through the copy is seen by the source too.
        HttpCommandMapper obj = new HttpCommandMapper();
        obj.setName(getName());
        obj.setTarget(getTarget());
        obj.setCheckDefs(getCheckDefs());
        obj.setUseCache(getUseCache());
        obj.setCacheExpired(getCacheExpired());
        obj.httpMethod = httpMethod;
        obj.contentType = contentType;
        obj.urlArgs = urlArgs;
        obj.args = args;
        obj.headers = headers;
        obj.argString = argString;
        obj.connectionRequestTimeout = connectionRequestTimeout;
        obj.connectTimeout = connectTimeout;
        obj.socketTimeout = socketTimeout;
        return obj;
    }
}
