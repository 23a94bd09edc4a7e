/*
 * Web application listener that bootstraps the framework when the context starts and tracks HTTP
 * sessions. It keeps a synchronized map from id to session, adding on creation and removing on
 * destruction, where it also calls LoginManager.logout. Every session and attribute change is
 * republished as an Event from this object, carrying the servlet event under the "event" attribute
 * and aimed at target "FrameWork/Session", with isAsync true and both stop flags false.
 */
package com.dorroro.web2;

import com.dorroro.config5.Query;
import com.dorroro.context.Event;
import com.dorroro.context.EventSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements EventSpec, ServletContextListener, HttpSessionAttributeListener, HttpSessionListener {

    /**
     * Shared across all requests and listener instances. getSession returns null for an unknown or
     * already destroyed id.
     */
    private static final Map sessions = Collections.synchronizedMap(new HashMap());

    public static HttpSession getSession(String sessionId) {
        return (HttpSession) sessions.get(sessionId);
    }

    public static void addSession(HttpSession session) {
        sessions.put(session.getId(), session);
    }

    private static void removeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    public SessionListener() {
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public String getTarget() {
        return "FrameWork/Session";
    }

    public void contextDestroyed(ServletContextEvent sce) {
    }

    /**
     * The root path is recorded first, then FrameworkConfig.init loads WEB-INF/framework.xml under
     * that root, and then the logout-time query runs with no parameters. Any failure is only
     * printed, so context startup continues.
     */
    public void contextInitialized(ServletContextEvent sce) {
        String path = sce.getServletContext().getRealPath("/");
        PathConfig.setRootPath(path);
        try {
            FrameworkConfig.init(path, "WEB-INF/framework.xml", true);
            Query.loadDirect("/com/renletro/framework/core/Q_UPDATE_USER_LOGOUT_TIME.xml", "Q_UPDATE_USER_LOGOUT_TIME").execute((Map) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attributeAdded(HttpSessionBindingEvent httpSessionBindingEvent) {
        Event.newEvent(this, "onAttributeAdded").setAttribute("event", httpSessionBindingEvent).fire();
    }

    public void sessionCreated(HttpSessionEvent se) {
        this.addSession(se.getSession());
        Event.newEvent(this, "onSessionCreated").setAttribute("event", se).fire();
    }

    public void attributeRemoved(HttpSessionBindingEvent httpSessionBindingEvent) {
        Event.newEvent(this, "onAttributeRemoved").setAttribute("event", httpSessionBindingEvent).fire();
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        // The map entry is removed first, so getSession no longer finds the id while logout and
        // the event handlers run.
        this.removeSession(se.getSession().getId());
        LoginManager.logout("会话已超时", new HttpSession[]{se.getSession()});
        Event.newEvent(this, "onSessionDestroyed").setAttribute("event", se).fire();
    }

    public void attributeReplaced(HttpSessionBindingEvent httpSessionBindingEvent) {
        Event.newEvent(this, "onAttributeReplaced").setAttribute("event", httpSessionBindingEvent).fire();
    }

    @Override
    public boolean isStopOnFirst() {
        return false;
    }

    @Override
    public boolean isStopOnError() {
        return false;
    }

}
