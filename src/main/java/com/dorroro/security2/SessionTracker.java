/*
 * Tracks which sessions hold a logged-in user. As a session listener, it keeps a static,
 * synchronized map from session id to the value stored under LoginManager.USER_SESSION_ATTR. The
 * map is updated as that attribute is added, replaced or removed, and the entry is dropped when
 * the session is destroyed. A static initializer runs once per class load and stamps the database
 * time as logout_time on every sys_l_login row that has none.
 */
package com.dorroro.security2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.db.DbHelper;
import com.dorroro.web2.LoginManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionTracker implements HttpSessionActivationListener, HttpSessionAttributeListener, HttpSessionBindingListener, HttpSessionListener {
    static
    {
        try{
            //将空的退出当前的记录
            DbHelper.update("UPDATE sys_l_login a SET a.logout_time = SYSDATE WHERE a.logout_time IS NULL ");
        }catch (Exception e)
        {
            // Failures are only printed, so a database error does not stop the class from loading.
            ThrowableExtension.printStackTrace(e);
        }
    }

	/**
	 * Static, so every listener instance the container creates shares one map; the synchronized
	 * wrapper guards single calls, but iteration must hold the map's lock.
	 */
	private static Map sessions = Collections.synchronizedMap(new HashMap());
	Map attributes = new HashMap();
	String label="";
	
	/**
	 * Returns the live map, so callers see later changes and must synchronize on it while
	 * iterating.
	 */
	public static Map getSessions(){
		return sessions;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeAdded(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeAdded(HttpSessionBindingEvent event) {
		if (LoginManager.USER_SESSION_ATTR.equals(event.getName())) {
			sessions.put(event.getSession().getId(), event.getValue());
		}
	}

	public void sessionCreated(HttpSessionEvent se) {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeRemoved(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if (LoginManager.USER_SESSION_ATTR.equals(event.getName())) {
			sessions.remove(event.getSession().getId());
		}
	}

	public void sessionDestroyed(HttpSessionEvent hse) {
		// Removes by session id whether or not a user was ever stored, which covers sessions that
		// expire without a logout.
		sessions.remove(hse.getSession().getId());
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeReplaced(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeReplaced(HttpSessionBindingEvent event) {
		if (LoginManager.USER_SESSION_ATTR.equals(event.getName())) {
			// The value is read back from the session because, on a replacement, the event's
			// getValue returns the old value.
			sessions.put(event.getSession().getId(), event.getSession().getAttribute(event.getName()));
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionActivationListener#sessionDidActivate(javax.servlet.http.HttpSessionEvent)
	 */
	public void sessionDidActivate(HttpSessionEvent event) {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionActivationListener#sessionWillPassivate(javax.servlet.http.HttpSessionEvent)
	 */
	public void sessionWillPassivate(HttpSessionEvent event) {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionBindingListener#valueBound(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void valueBound(HttpSessionBindingEvent event) {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
	}
}
