/*
 * Servlet filter that serves themed copies of pages, scripts and theme assets from a per-theme
 * directory tree. init fills the static and instance fields: the theme root, the default theme,
 * the page and script lists, and the first welcome file. doFilter passes each request URI to
 * resolvePath, which returns either a rewritten path under the theme root or null. A non-empty
 * result is forwarded inside the container; otherwise the request continues down the chain
 * unchanged. The active theme comes from a session attribute written by setCurrentTheme and falls
 * back to the default theme.
 */
package com.dorroro.theme;

import com.dorroro.util5.ConfigLoader;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.SystemContext;
import com.dorroro.webxml.WebXmlReader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThemeFilter implements Filter {
	
	private static ThemeFilter instance;
	
	private static final String THEME_ATTR_KEY = "_sr_frame_theme_";
	/**
	 * Static so that getCurrentTheme and getThemeRootDir work without an instance; init fills
	 * both, so they stay null until the filter starts.
	 */
	private static String defaultTheme;
	private static String themeRootDir;
	private String themeRealPath;
	private String defaultPage;
	
	public static String getThemeRootDir() {
		return themeRootDir;
	}
	
	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * These hold context-relative URIs read from the page and script keys of themes.properties;
	 * outside the theme root, only URIs in these sets are redirected.
	 */
	private Set pages = new HashSet();
	private Set scripts = new HashSet();
	
	public static void setCurrentTheme(String themeName) {
		SystemContext.getSession().setAttribute(THEME_ATTR_KEY, themeName);
	}
	
	public static void printFrameSuffix(String[] args) throws Exception {
		String frameSuffix = "/frame";
		int index = frameSuffix.indexOf("/frame");
		frameSuffix = index != -1 ? frameSuffix.substring(index, frameSuffix.length()) : frameSuffix;
		System.out.println(frameSuffix);
	}
	
	public static String getCurrentTheme() {
		String theme = (String) SystemContext.getSession().getAttribute(THEME_ATTR_KEY);
		if(StringUtils2.isEmpty(theme))
		{
			theme = defaultTheme;
		}
		return theme;
	}
	
	public static ThemeFilter getInstance() {
		return instance;
	}
	
	/**
	 * Returns the forward target, or null to let the request through. Example with root /themes/,
	 * context /app and current theme default: /app/themes/blue/css/a.css becomes
	 * /themes/blue/css/a.css, and the resource part is /css/a.css. If default/css/a.css exists
	 * under the theme directory the result is /themes/default/css/a.css; otherwise it is null.
	 */
	public String resolvePath(String uri, String contextPath) {
		/*
		 * 如果ACCESS URL以主题根目录开头，则将其后的路径分割成前部（主题）和后部（资源路径），
		 * 当前主题下存在该资源时转向当前主题的资源。
		 * 
		 * 如果ACCESS URL不以主题根目录开头，则根据themes.properties中的page和script配置判断
		 * 是否需要加载主题文件（主题文件存在时转向主题文件）。
		 */
		int index = uri.indexOf(contextPath);
		uri = index != -1 ? uri.substring(index + contextPath.length(), uri.length()) : uri;
		
		if(uri.indexOf(themeRootDir) == 0) {
			// The search starts after the root, so a URI naming only a theme, such as
			// /themes/blue, has no resource part and yields null.
			int slash = uri.indexOf("/", themeRootDir.length());
			if(slash == -1)
			{
				return null;
			}
			String resource = uri.substring(slash, uri.length());
			if(!existsInThemeDir(getCurrentTheme() + resource))
			{
				return null;
			}
			else
			{
				// The requested theme segment is dropped and the current theme takes its place, so
				// any theme URL serves the active theme's file.
				uri = uri.substring(0, themeRootDir.length()) + getCurrentTheme() + resource;
			}
		}
		else
		{
			// The site root is themed only when the first welcome file is listed as a page; that
			// file name is appended directly to the theme name.
			if((uri.length() == 0 || "/".equals(uri)) && pages.contains(defaultPage))
			{
				if(existsInThemeDir(getCurrentTheme() + defaultPage))
				{
					return themeRootDir + getCurrentTheme() + defaultPage;
				}
				else
				{
					return null;
				}
			}
			if(pages.contains(uri))
			{
				if(!existsInThemeDir(getCurrentTheme() + uri))
				{
					return null;
				}
				else
				{
					uri = themeRootDir + getCurrentTheme() + uri;
				}
			}
			else
			{
				if(scripts.contains(uri))
				{
					if(!existsInThemeDir(getCurrentTheme() + uri))
					{
						return null;
					}
					else
					{
						uri = themeRootDir + getCurrentTheme() + uri;
					}
				}
				else
				{
					return null;
				}
			}
		}
		return uri;
	}

	/**
	 * Returns true only when the file exists and its canonical path lies below the canonical theme
	 * directory. A relative path whose .. segments leave the directory gives false, as does any
	 * IOException; the added separator keeps a sibling such as themes2 from matching themes.
	 */
	private boolean existsInThemeDir(String relative) {
		File base = new File(themeRealPath == null ? "" : themeRealPath);
		File file = new File(themeRealPath, relative);
		if(!file.exists())
		{
			return false;
		}
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch(IOException e) {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
		this.instance = this;
		FrameworkConfig fc = FrameworkConfig.getInstance();
		themeRootDir = fc.getParamOrDefault("theme-root-dir", "/themes/");
		// The root is given a leading and a trailing slash, so themes becomes /themes/;
		// resolvePath relies on this when it concatenates theme names.
		themeRootDir = themeRootDir.startsWith("/") ? themeRootDir : "/" + themeRootDir;
		themeRootDir = themeRootDir.endsWith("/") ? themeRootDir : themeRootDir + "/";
		defaultTheme = fc.getParamOrDefault("default-theme", "default");
		// The page and script lists always come from /themes/themes.properties, whatever
		// theme-root-dir is set to.
		ConfigLoader config2 = ConfigLoader.of(new File(config.getServletContext().getRealPath("/themes/themes.properties")));
		
		pages.addAll(Arrays.asList(config2.getValues("page")));
		scripts.addAll(Arrays.asList(config2.getValues("script")));
		
		this.themeRealPath = config.getServletContext().getRealPath(themeRootDir);
		
		List defaultPages = WebXmlReader.getInstance().getWelcomeFiles();
		this.defaultPage = defaultPages != null && defaultPages.size() > 0 ? (String)defaultPages.get(0) : "";
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse rep,
			FilterChain chain) throws IOException, ServletException {
		long starttime = System.currentTimeMillis();
		HttpServletRequest request = (HttpServletRequest)req;
		String uri = request.getRequestURI();
		String path = resolvePath(uri, request.getContextPath());
		// forward hands the response to the themed resource, and the rest of the chain is not
		// invoked for this request.
		if(!StringUtils2.isEmpty(path)) {
			req.getRequestDispatcher(path).forward(req, rep);
		}
		else
		{
			chain.doFilter(req, rep);
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	@Override
	public void destroy() {
		this.instance = null;
	}

}
