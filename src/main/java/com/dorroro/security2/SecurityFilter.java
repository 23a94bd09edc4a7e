/*
 * Guards each request as a servlet filter. It stores the navigation path of the matched function
 * in the session, lets excluded URLs through, and forwards anonymous users to a desktop or mobile
 * login page. Signed-in users continue down the chain only when FunctionSecurity grants access;
 * otherwise they are forwarded to a 403 page. init reads the excludes and the login page and
 * captures the context path, which doFilter needs to turn the request URI into the relative path
 * used for both the navigation lookup and the access check.
 */
package com.dorroro.security2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.model4.Address;
import com.dorroro.model4.Order;
import com.dorroro.model4.Profile;
import com.dorroro.theme.ThemeFilter;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.ValidationRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityFilter implements Filter {

	protected FilterConfig filterConfig;

	/**
	 * Default desktop login page; init replaces it with the "login-page" init parameter when that
	 * parameter is non-empty.
	 */
	private String loginPage = "/pages/login.jsp";
	/**
	 * Reloaded from FrameworkConfig on every unauthenticated request, so this initial value
	 * matters only until the first such request.
	 */
	private String mobileLoginPage = "/pages/mobileLogin.jsp";
	private List excludes = new ArrayList();
	private Log log = LogFactory.getLog(SecurityFilter.class);

	/**
	 * Builds the navigation path ("parent>child") of the function matching the request.
	 */
	private String buildNavPath(String path, Map params) throws Exception{
		Profile func = FunctionSecurity.findMatchingFunction(path, params);
		// The match, possibly null, is stored before any branching, so the current function is
		// updated even when no path can be built.
		FunctionSecurity.setCurrentFunction(func);
		if(func != null){
			List menus = FunctionSecurity.getMenusByGroup(func.getFirstName());
			if(menus != null && menus.size() != 0){
				Order menu = (Order)menus.get(0);
				String navPath = menu.getCode();
				// Each pass looks up a menu by the current menu's getName() and prefixes its code:
				// for example, codes C, then B, then A give "A>B>C".
				while((menu = FunctionSecurity.getMenu(menu.getName())) != null){
					navPath = menu.getCode() + ">" + navPath;
				}
				return navPath;
			}else{
				String navPath = func.getCity();
				String module = func.getLastName();
				Address moduleInfo;
				// The chain starts from the function's getLastName(), follows each module's
				// getCity(), and prefixes each module's getLine2() until a lookup returns null.
				while((moduleInfo = FunctionSecurity.getModule(module)) != null){
					module = moduleInfo.getCity();
					navPath = moduleInfo.getLine2() + ">" + navPath;
				}
				return navPath;
			}
		}
		return "未配置";
	}

	public void destroy() {
		this.filterConfig = null;
	}

	public void init(FilterConfig config) throws ServletException {
		log.info("初始化安全控制器");
		this.filterConfig = config;
		// Excludes are a comma-separated list of suffixes, trimmed one by one: for example, ".css,
		// .js" yields ".css" and ".js".
		String excludeParam = config.getInitParameter("excludes");
		if (!StringUtils2.isEmpty(excludeParam)) {
			String[] array = excludeParam.split(",");
			for (int i = 0; i < array.length; i++) {
				excludes.add(array[i].trim());
			}
		}
		String tmp = config.getInitParameter("login-page");
		if (!StringUtils2.isEmpty(tmp)) {
			loginPage = tmp;
		}
		// doFilter calls path.indexOf(contextPath), which throws on null, so init must run before
		// any request is filtered.
		contextPath = config.getServletContext().getContextPath();
	}

	private String contextPath = null;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		ParamRequestWrapper req = new ParamRequestWrapper((HttpServletRequest)request, false);
		HttpSession session = req.getSession();
		String path = req.getRequestURI();
		// Wherever the context path occurs, its length is cut from the front, then one leading
		// slash: for example, context "/app" and URI "/app/user/list.do" give "user/list.do".
		int index = path.indexOf(contextPath);
		if(index != -1){
			path = path.substring(contextPath.length());
		}
		if(path.startsWith("/")){
			path = path.substring(1);
		}
		ValidationRule currentUser = LoginManager.getCurrentUser();
		Map params = req.getParameterSets();
		try {
			// The nav path is computed for every request, excluded ones included; a failure is
			// only printed, and the session keeps whatever value it already held.
			session.setAttribute("_Sunrise_Nav_Path", buildNavPath(path, params));
		} catch (Exception e1) {
			ThrowableExtension.printStackTrace(e1);
		}
		try {
			if (isExcluded(req)) {
				chain.doFilter(req, response);
				return;
			}
			if (currentUser == null) {
				log.debug("当前用户未登录，转入到登录页面");
				String userAgent = ((HttpServletRequest) request).getHeader("User-Agent");
				
				int androidIndex = -1;
				int appleIndex = -1;
				int windowsPhoneIndex = -1;
				if (userAgent != null && userAgent.trim() != ""){
					androidIndex = userAgent.indexOf("Android");
					windowsPhoneIndex = userAgent.indexOf("Windows Phone");
					appleIndex = userAgent.indexOf("iPhone");
				}
				log.debug(userAgent);
				String dispath = "";
				mobileLoginPage = FrameworkConfig.getInstance().getParamOrDefault("mobile-login-page", "/pages/mobileLogin.jsp");
				// A null User-Agent, or an index of 0 or -1 for all three markers, selects the
				// desktop page; only a marker found after the first character selects the mobile
				// page.
				if (androidIndex <= 0 && windowsPhoneIndex <= 0 && appleIndex <= 0)
				{
					String rLoginPage = "";
					if(ThemeFilter.getInstance() == null){
						rLoginPage = loginPage;
					}else{
						rLoginPage = ThemeFilter.getInstance().resolvePath(
								loginPage, contextPath);
					}
					// If theme resolution yields an empty path, the unthemed page is used instead.
					dispath = StringUtils2.isEmpty(rLoginPage) ? loginPage : rLoginPage;
					
					RequestDispatcher rd = request
							.getRequestDispatcher(dispath);
					rd.forward(req, response);
				} 
				else 
				{
					String rLoginPage = "";
					if(ThemeFilter.getInstance() == null){
						rLoginPage = mobileLoginPage;
					}else{
						rLoginPage = ThemeFilter.getInstance().resolvePath(
								mobileLoginPage, contextPath);
					}
					dispath = StringUtils2.isEmpty(rLoginPage) ? mobileLoginPage : rLoginPage;
					
					RequestDispatcher rd = request
							.getRequestDispatcher(dispath);
					rd.forward(req, response);
				}
				return;
			}
			
			// The admin flag, the relative path and the wrapped parameters built above are all
			// passed to the access check.
			if (FunctionSecurity.checkAccessByPath(currentUser.getId().longValue(), currentUser.hasAdminRole(),
					path, params)) {
				//送到下一个安全点
				chain.doFilter(req, response);
				return;
			}
			// Denied requests are forwarded with the original request, not the parameter wrapper.
			RequestDispatcher rd = request
					.getRequestDispatcher("/pages/framework/403.jsp");
			rd.forward(request, response);
			return;
		} catch (IOException e) {
			throw e;
		} catch (ServletException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Whether the request URI ends with one of the configured excludes (entries with '?' are ignored).
	 */
	protected boolean isExcluded(HttpServletRequest req) {
		// The tested URL is the servlet path plus any path info, so neither the context path nor
		// the query string takes part: for example, exclude ".css" matches "/static/site.css".
		String url = req.getServletPath();
		if (url == null) {
			url = "";
		}
		if (req.getPathInfo() != null) {
			url = url + req.getPathInfo();
		}
		Iterator it = excludes.iterator();
		while (it.hasNext()) {
			String suffix = (String) it.next();
			if(suffix.indexOf("?") != -1){
				continue;
			}
			if (url.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param filterConfig
	 *            The filterConfig to set.
	 */
	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

}
