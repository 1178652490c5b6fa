/*
 * Spring MVC interceptor that lets console login requests through and sends a redirect to the
 * relative path login for every other request. It still returns true in both cases, so the handler
 * runs after the redirect is issued.
 */
package net.renratec.easyql.springmvc.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.renratec.easyql.springmvc.service.AuthService;
import net.renratec.easyql.springmvc.service.bean.OnlineInfo;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * @deprecated 权限检查的拦截器
 */
@Deprecated
public class ConsoleInterceptor implements HandlerInterceptor {
	private Integer env = 1;
	private AuthService authService;

	public ConsoleInterceptor(Integer env, AuthService authService) {
		this.env = env;
		this.authService = authService;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		OnlineInfo onlineInfo = null;
		// TODO 返回登录的地址

		String uri = request.getRequestURI();
		// This is a substring match, so any URI containing /console/login, such as
		// /app/console/login/submit, skips the redirect.
		if (uri.indexOf("/console/login") > -1) {
			return true;
		}

		if (null == onlineInfo) {
			response.sendRedirect("login");
		}
		return true;
	}
}
