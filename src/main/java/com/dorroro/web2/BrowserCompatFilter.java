/*
 * Servlet filter that serves browser-specific copies of pages. doFilter reads the User-Agent
 * header and picks a folder name for Internet Explorer 6 to 9 or for Firefox. forwardBrowserPage
 * then forwards to that folder's copy of the requested path when the file exists under the web
 * root. When no forward happens, the request goes on down the chain unchanged, and the filter
 * keeps no state between requests.
 */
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

public class BrowserCompatFilter
        implements Filter {


    private Log log;

    public BrowserCompatFilter() {
        log = LogFactory.getLog(getClass());
    }

    /**
     * Builds the candidate file from the web root's real path. For example, path "/index.jsp" with
     * browser "ie8" checks <root>/ie8/index.jsp and forwards to "/ie8/index.jsp". The path "/" and
     * missing files are left alone, so nothing is written and the caller continues.
     */
    private void forwardBrowserPage(String path, String rootPath, String browser, ServletRequest request, ServletResponse response)
            throws IOException, ServletException {
        File file = new File(rootPath, browser + path);
        if (!path.equals("/") && file.exists()) {
            RequestDispatcher rd = request.getRequestDispatcher((new StringBuilder()).append("/").append(browser).append(path).toString());
            rd.forward(request, response);
        }
    }

    public void destroy() {
    }

    public void init(FilterConfig filterConfig)
            throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        HttpServletRequest req = (HttpServletRequest) request;
        Enumeration<?> e = req.getHeaderNames();
        String contextPath = req.getContextPath();
        String uri = req.getRequestURI();
        // Strips the context path, so URI "/app/index.jsp" under context "/app" gives
        // "/index.jsp".
        String path = uri.substring(contextPath.length());
        // getSession() creates a session when none exists, so every filtered request ends up with
        // one just to reach the servlet context.
        String rootPath = req.getSession().getServletContext().getRealPath("/");

        String userAgent = null;
        do {
            if (!e.hasMoreElements()) {
                break;
            }
            String name = (String) e.nextElement();
            // Header names match in any case, as containers report them differently.
            if (name.equalsIgnoreCase("user-agent")) {
                userAgent = req.getHeader(name);
                break;
            }
        } while (true);
        if (userAgent != null) {
            // The first matching token wins, checked from MSIE 9.0 down to 6.0 and then Firefox.
            // Any other agent, or a missing header, gets no forward.
            if (userAgent.indexOf("MSIE 9.0") != -1) {
                forwardBrowserPage(path, rootPath, "ie9", request, response);
            } else if (userAgent.indexOf("MSIE 8.0") != -1) {
                forwardBrowserPage(path, rootPath, "ie8", request, response);
            } else if (userAgent.indexOf("MSIE 7.0") != -1) {
                forwardBrowserPage(path, rootPath, "ie7", request, response);
            } else if (userAgent.indexOf("MSIE 6.0") != -1) {
                forwardBrowserPage(path, rootPath, "ie6", request, response);
            } else if (userAgent.indexOf("Firefox") != -1) {
                forwardBrowserPage(path, rootPath, "firefox", request, response);
            }
        }
        // A forward above commits the response, so the chain runs only when no forward took place.
        if (!response.isCommitted()) {
            filterChain.doFilter(request, response);
        }
    }
}
