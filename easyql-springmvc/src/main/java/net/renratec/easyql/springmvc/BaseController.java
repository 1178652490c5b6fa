/*
 * Gives controller subclasses a cache-backed login session. setSession stores an OnlineInfo under
 * a key made from the token, and removeSession deletes that same key. verifyLogin checks a token
 * and, on failure, answers page requests with the "login" view. checkLogin reads the token from
 * the request header and, on failure, answers API requests with a "-999" error result. Both checks
 * return null when a session is found, so a caller continues only on null and otherwise returns
 * what it got.
 */
package net.renratec.easyql.springmvc;

import javax.servlet.http.HttpServletRequest;

import net.renratec.easyql.cache.QlCache;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.springmvc.controller.dtos.EasyQlResult;
import net.renratec.easyql.springmvc.service.bean.OnlineInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;

/**
 * 基类，Controller可以继承此类省去一些登录、token、session等操作
 */
public abstract class BaseController {

    private final static Logger log = LoggerFactory.getLogger(BaseController.class);

    /**
     * Serves both as the request header name read by checkLogin and as the prefix of every session
     * key built by getKey.
     */
    public static final String EAPI_LOGIN_TOKEN = "eapi_token";
    public static final String COOKIE = "_eapi_uv_id_";

    @Autowired
    private QlCache qlCache;

    /**
     * 验证登录
     *
     * @param token
     * @return
     */
    protected ModelAndView verifyLogin(String token) {
        if (StringKit.isBlank(token)) {
            log.warn("No login or session timeout : token is null");
            return new ModelAndView("login");
        }
        // A blank token is rejected before this point, so getKey is never given null here.
        OnlineInfo onlineInfo = qlCache.get(getKey(token));
        if (null == onlineInfo) {
            log.warn("No login or session timeout");
            return new ModelAndView("login");
        }

        // Null signals a valid session; any non-null return is the response the caller should send
        // instead.
        return null;
    }

    /**
     * 验证登录
     *
     * @param request
     * @return
     */
    protected EasyQlResult checkLogin(HttpServletRequest request) {
        String token = request.getHeader(BaseController.EAPI_LOGIN_TOKEN);
        if (StringKit.isBlank(token)) {
            log.warn("No login or session timeout : token is null");
            return EasyQlResult.error("-999", "No login or timeout");
        }
        OnlineInfo onlineInfo = qlCache.get(getKey(token));
        if (null == onlineInfo) {
            log.warn("No login or session timeout");
            return EasyQlResult.error("-999", "No login or timeout");
        }
        return null;
    }

    /**
     * 设置session
     *
     * @param token
     * @param onlineInfo
     */
    protected void setSession(String token, OnlineInfo onlineInfo) {
        // The entry lives for 7200 units of whatever the QlCache implementation uses as its expiry
        // unit. After that both checks treat the token as logged out.
        qlCache.set(getKey(token), onlineInfo, 7200);
    }

    /**
     * 移除session
     *
     * @param token
     */
    protected void removeSession(String token) {
        qlCache.remove(getKey(token));
    }

    /**
     * 获取key
     *
     * @param token
     * @return
     */
    private String getKey(String token) {
        // For token "abc" the key is "eapi_token_abc". A null token makes String.concat throw
        // NullPointerException, so setSession and removeSession need a non-null token.
        return EAPI_LOGIN_TOKEN.concat("_").concat(token);
    }
}
