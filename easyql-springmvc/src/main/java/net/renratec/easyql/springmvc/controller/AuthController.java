/*
 * Handles login and logout for the console. Login rejects a blank account or password, checks the
 * pair with AuthService.valid, and on success creates an OnlineInfo keyed by a random token. It
 * stores that through the inherited setSession and returns the token to the client. Logout reads
 * the session token from the optional cookie named by COOKIE and passes it to removeSession.
 */
package net.renratec.easyql.springmvc.controller;

import java.security.SecureRandom;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.springmvc.BaseController;
import net.renratec.easyql.springmvc.controller.dtos.EasyQlResult;
import net.renratec.easyql.springmvc.controller.dtos.LoginVo;
import net.renratec.easyql.springmvc.service.AuthService;
import net.renratec.easyql.springmvc.service.bean.OnlineInfo;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AuthController extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(AuthController.class);

    /** 生成会话token使用的安全随机数 */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

    @Autowired
    private AuthService authService;

    @RequestMapping(value = "login",method = RequestMethod.POST)
    public EasyQlResult login(@RequestBody LoginVo loginVo,HttpServletRequest request){

        if(StringKit.isBlank(loginVo.getAccount())){
            return EasyQlResult.error("\u5e10\u53f7\u4e3a\u7a7a");
        }
        if(StringKit.isBlank(loginVo.getPwd())){
            return EasyQlResult.error("\u5bc6\u7801\u4e3a\u7a7a");
        }
        // Only when valid returns true is a session created. Otherwise the same generic error is
        // returned, whether the account or the password was wrong.
        Boolean isOk=authService.valid(loginVo.getAccount(),loginVo.getPwd());
        if(isOk){
            OnlineInfo onlineInfo=new OnlineInfo();
            onlineInfo.setAccount(loginVo.getAccount());
            // Produces 24 letters and digits. Start and end of 0 mean the whole character range,
            // filtered to alphanumerics, with the draws taken from the shared SecureRandom.
            onlineInfo.setToken(RandomStringUtils.random(24, 0, 0, true, true, null, TOKEN_RANDOM));
            onlineInfo.setLoginTime(new Date());

            // The token doubles as the session key, so the value later read from the cookie must
            // equal this string to find the session.
            setSession(onlineInfo.getToken(),onlineInfo);
            log.info("login account = {}",onlineInfo.getAccount());

            return EasyQlResult.ok(onlineInfo.getToken());
        }
        return EasyQlResult.error("\u5e10\u53f7\u6216\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
    }

    @RequestMapping(value = "logout",method = RequestMethod.POST)
    public EasyQlResult logout(@CookieValue(value = COOKIE,required = false)String cookieValue){
        log.info("logout");
        removeSession(cookieValue);
        return EasyQlResult.ok();
    }



}
