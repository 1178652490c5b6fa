/*
 * Converts an HTTP command definition into an HttpCommandMapper. wrap copies the plain fields,
 * rejects a blank target and extracts the '{name}' placeholders of the target URL. It turns the
 * args and headers lists into Arg entries with wrapArgs, which uses the single '#{' … '}' token
 * parser built in the constructor.
 */
package net.renratec.easyql.mapping.wrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.bean.Arg;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;
import net.renratec.easyql.mapping.bean.UrlArg;
import net.renratec.easyql.model.QlCommandDTO;
import net.renratec.easyql.parse.DefaultTokenHandler;
import net.renratec.easyql.parse.GenericTokenParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpCommandWrap implements ICommandWrap {

    private final static Logger log = LoggerFactory.getLogger(HttpCommandWrap.class);

    private GenericTokenParser parser;

    public HttpCommandWrap() {
        this.parser = new GenericTokenParser("#{", "}", new DefaultTokenHandler());
    }

    @Override
    public ICommandMapper wrap(QlCommandDTO qlQuery) {
        HttpCommandMapper httpQuery = new HttpCommandMapper();
        httpQuery.setName(qlQuery.getName());

        // A blank target aborts with EasyQlException, so no mapper is returned for a command
        // without a URL.
        if (StringKit.isBlank(qlQuery.getTarget())) {
            throw new EasyQlException("http command里的target是空");
        }

        httpQuery.setTarget(qlQuery.getTarget());

        httpQuery.setHttpMethod(qlQuery.getHttpMethod());

        httpQuery.setCheckDefs(qlQuery.getAsserts());

        if (StringKit.isNotBlank(qlQuery.getContentType())) {
            httpQuery.setContentType(qlQuery.getContentType());
        }

        httpQuery.setUrlArgs(wrapURLArgs(qlQuery.getTarget()));


        // Caching is enabled only for a positive expiry, and null or zero leaves the mapper's
        // defaults.
        if (qlQuery.getCacheExpired() != null && qlQuery.getCacheExpired() > 0) {
            httpQuery.setUseCache(Boolean.TRUE);
            httpQuery.setCacheExpired(qlQuery.getCacheExpired());
        }

        httpQuery.setArgs(wrapArgs(qlQuery.getArgs()));

        httpQuery.setHeaders(wrapArgs(qlQuery.getHeaders()));

        return httpQuery;
    }

    /**
     * Each map in the list becomes one Arg. A value starting with '#' becomes a variable. A value
     * starting with '@' keeps its raw text as the expression and also gets a variable. Anything
     * else is stored as a literal value. When one map has several keys, each key overwrites the
     * name and any field it sets.
     */
    private List<Arg> wrapArgs(List<Map<String, Object>> args) {
        List<Arg> argsList = new ArrayList<>();
        if (null != args && !args.isEmpty()) {
            args.stream().forEach(e -> {
                Arg targetArgs = new Arg();
                for (String key : e.keySet()) {
                    if (log.isDebugEnabled()) {
                        log.debug("key = {}, value = {}", key, e.get(key));
                    }
                    String val = e.get(key).toString();
                    if (val.startsWith("#")) {
                        targetArgs.setVariable(parser.parse(val));
                    }
                    else if (val.startsWith("@")) {
                        targetArgs.setExpress(val);
                        targetArgs.setVariable(parser.parse(val));
                    }
                    else {
                        targetArgs.setValue(e.get(key));
                    }
                    targetArgs.setName(key);
                }
                argsList.add(targetArgs);
            });
            return argsList;
        }
        return argsList;
    }

    /**
     * Returns null, not an empty list, for a blank URL or a URL without placeholders. Each
     * extracted name e gets the source '{e}', the exact text to replace, so 'id' becomes '{id}'.
     */
    private List<UrlArg> wrapURLArgs(String url) {
        if (StringKit.isBlank(url)) {
            return null;
        }

        List<String> args = StringKit.execute(url);
        if (Utils.isEmpty(args)) {
            return null;
        }

        List<UrlArg> result = Utils.newList();
        args.stream().forEach(e -> {
            UrlArg urlArgs = new UrlArg();
            urlArgs.setVariable(e);
            urlArgs.setSource("{".concat(e).concat("}"));
            result.add(urlArgs);
        });

        return result;
    }
}
