/*
 * Per-thread access point for the current session, request wrapper and response, held in
 * ThreadLocals that the protected setters fill. getSystemCode and getSystemName prefer a value
 * stored in the current session and fall back to class-wide defaults. Initializing the class also
 * starts a shared daemon ThreadPool configured with minimum 5, maximum 30 and increment 2.
 */
package com.dorroro.web2;

import com.dorroro.threadpool.ThreadPool;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.StringUtils2;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SystemContext {

    private static String defaultSystemCode;
    private static String defaultSystemName;

    /**
     * Each thread sees only the values it set itself, so a thread that never called the setters
     * gets null from these getters.
     */
    private static final ThreadLocal sessionHolder = new ThreadLocal();
    private static final ThreadLocal requestContextHolder = new ThreadLocal();
    private static final ThreadLocal responseHolder = new ThreadLocal();

    public static final String SYSTEM_CODE_ATTR = "_sunrise_framework_system_code";
    public static final String SYSTEM_NAME_ATTR = "_sunrise_framework_system_name";

    public static final Object lock = new Object();

    public static ThreadPool sessionConfig = new ThreadPool();


    public static HttpSession getSession() {
        return (HttpSession) sessionHolder.get();
    }

    static {
        // Configured before start() in this static block, so the pool is running as soon as the
        // class is initialized.
        sessionConfig.setDaemon(true);
        sessionConfig.setMinSize(5);
        sessionConfig.setMaxSize(30);
        sessionConfig.setIncrement(2);
        sessionConfig.start();
    }


    public SystemContext() {
    }

    protected static void setRequestContext(ParamRequestWrapper requestContext) {
        requestContextHolder.set(requestContext);
    }


    static void setDefaultSystemCode(String defaultSystemCode) {
        SystemContext.defaultSystemCode = defaultSystemCode;
    }

    protected static void setResponse(HttpServletResponse response) {
        responseHolder.set(response);
    }

    protected static void setSession(HttpSession session) {
        sessionHolder.set(session);
    }

    public static ParamRequestWrapper getRequestContext() {
        return (ParamRequestWrapper) requestContextHolder.get();
    }

    static void setDefaultSystemName(String defaultSystemName) {
        SystemContext.defaultSystemName = defaultSystemName;
    }

    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) responseHolder.get();
    }





    /**
     * Without a session, or when the session attribute is null or empty, the default code is
     * returned, and that default may itself be null until setDefaultSystemCode runs.
     */
    public static String getSystemCode() {
        HttpSession session = getSession();
        if (session == null) {
            return defaultSystemCode;
        }
        String sessionSystemCode = StringUtils2.toStr(session.getAttribute("_sunrise_framework_system_code"));

        if (!StringUtils2.isEmpty(sessionSystemCode)) {
            return sessionSystemCode;
        }

        return defaultSystemCode;
    }


    public static String getSystemName() {
        HttpSession session = getSession();

        if (session == null) {
            return defaultSystemName;
        }

        String sessionSystemName = StringUtils2.toStr(session.getAttribute("_sunrise_framework_system_name"));
        if (!StringUtils2.isEmpty(sessionSystemName)) {
            return sessionSystemName;
        }

        return defaultSystemName;
    }

    public static String getDefaultSystemCode() {
        return defaultSystemCode;
    }

    /**
     * Tests the attribute only for null, so an empty stored code counts as present here, while
     * getSystemCode would still return the default.
     */
    public static boolean hasSystemCode() {
        HttpSession session = getSession();
        if (session == null) {
            return false;
        }
        return session.getAttribute("_sunrise_framework_system_code") != null;
    }

    public static ThreadPool getSessionConfig() {
        return sessionConfig;
    }
}
