package com.dorroro.web2;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Forwards a request to a browser-specific copy of the page, under ie9, ie8, ie7, ie6 or firefox.
 * This happens only when that file exists on disk.
 */
public class BrowserCompatFilter
        implements Filter {


    private Log log;

    public BrowserCompatFilter() {
        log = LogFactory.getLog(getClass());
    }

    private void forwardBrowserPage(String path, String rootPath, String browser, ServletRequest request, ServletResponse response)
            throws IOException, ServletException {
        // Example: root "/srv/app/", browser "ie9", path "/a.jsp" checks "/srv/app/ie9/a.jsp".
        File file = new File(rootPath, browser + path);
        // The root path "/" is never forwarded.
        if (!path.equals("/") && file.exists()) {
            RequestDispatcher rd = request.getRequestDispatcher((new StringBuilder()).append("/").append(browser).append(path).toString());
            rd.forward(request, response);
        }
    }

    public void destroy() {
    }

    public void init(FilterConfig arg0)
            throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        HttpServletRequest res = (HttpServletRequest) request;
        Enumeration<?> e = res.getHeaderNames();
        String contextPath = res.getContextPath();
        String uri = res.getRequestURI();
        // Context path "/app" and URI "/app/a.jsp" give "/a.jsp".
        String path = uri.substring(contextPath.length());
        // getSession() creates a session when the request has none.
        String rootPath = res.getSession().getServletContext().getRealPath("/");

        String uas = null;
        do {
            if (!e.hasMoreElements()) {
                break;
            }
            String name = (String) e.nextElement();
            // Header names match in any case, as containers report them differently.
            if (name.equalsIgnoreCase("user-agent")) {
                uas = res.getHeader(name);
                break;
            }
        } while (true);
        if (uas != null) {
            // Newer IE versions are tested first and the first match wins. Firefox is tested last.
            if (uas.indexOf("MSIE 9.0") != -1) {
                String browser = "ie9";
                forwardBrowserPage(path, rootPath, browser, request, response);
            } else if (uas.indexOf("MSIE 8.0") != -1) {
                String browser = "ie8";
                forwardBrowserPage(path, rootPath, browser, request, response);
            } else if (uas.indexOf("MSIE 7.0") != -1) {
                String browser = "ie7";
                forwardBrowserPage(path, rootPath, browser, request, response);
            } else if (uas.indexOf("MSIE 6.0") != -1) {
                String browser = "ie6";
                forwardBrowserPage(path, rootPath, browser, request, response);
            } else if (uas.indexOf("Firefox") != -1) {
                String browser = "firefox";
                forwardBrowserPage(path, rootPath, browser, request, response);
            }
        }
        // A forward above commits the response, so the chain runs only when no forward took place.
        if (!response.isCommitted()) {
            filterChain.doFilter(request, response);
        }
    }
}
