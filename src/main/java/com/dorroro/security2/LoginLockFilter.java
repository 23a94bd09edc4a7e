/*
 * Counts failed logins per account and locks the account once a configured threshold is reached.
 * init registers this instance as an event listener for the names from getEventNames. onLoginFail
 * increments a counter held as a servlet-context attribute and runs the LOCK_USER query at the
 * threshold, while onLoginSuccess removes that counter. Both handlers use the same key prefix, so
 * the reset works only when the account value on failure equals the user code on success.
 */
package com.dorroro.security2;

import com.dorroro.config5.Query;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FilterInitializer;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.LogUtil;
import com.dorroro.web2.ValidationRule;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

public class LoginLockFilter implements FilterInitializer, com.dorroro.context.EventListener {
	private String paths[] = {"Framework/Security"};
	
	public void onLoginFail(com.dorroro.context.Event event) {
		FrameworkConfig config = FrameworkConfig.getInstance();
	    String intVal = config.getParamOrDefault("lock-for-fail-times", "5");
	    Integer lockForFailTimes = StringUtils2.toInteger(intVal);
	    // A null or non-positive threshold falls back to 5.
	    if(lockForFailTimes == null || lockForFailTimes.intValue() <= 0)
	    	lockForFailTimes = Integer.valueOf(5);
	    Object userAccount = event.getAttribute("userAccount");
	    String key = (new StringBuilder("LOGIN.FAIL.COUNT.")).append(userAccount).toString();
	    HttpSession session = (HttpSession)event.getAttribute("session");
	    ServletContext ctx = session.getServletContext();
	    Integer failTimes;
	    // Locking the shared context keeps the read and the increment together when failures for
	    // one account arrive at the same time.
	    synchronized(ctx) {
	    failTimes = (Integer)ctx.getAttribute(key);
	    if(failTimes == null)
	    	failTimes = Integer.valueOf(1);
	    else
	        failTimes = Integer.valueOf(failTimes.intValue() + 1);
	    ctx.setAttribute(key, failTimes);
	    }
	    // The counter is not reset here, so with threshold 5 the fifth failure and every later one
	    // run the lock query again.
	    if(failTimes.intValue() >= lockForFailTimes.intValue())
	        try
	        {
	            String msg = (new StringBuilder("连续 ")).append(failTimes).append(" 次输入错误密码").toString();
	            event.setAttribute("reason", msg);
	            Query query = Query.loadDirect("/com/renletro/service/security/Q_LOGIN.xml", "LOCK_USER");
	            // The event attributes, including the reason just set, are passed to the query;
	            // failures are logged and not rethrown.
	            query.execute(event.getAttributes());
	        }
	        catch(Exception e)
	        {
	            LogUtil.error(e);
	        }
	}

	@Override
	public void init(FilterConfig config)
			throws ServletException {
		com.dorroro.context.EventListener listeners[] = {this};
		com.dorroro.context.Event.registerListeners(listeners);
	}

	@Override
	public String[] getEventNames() {
		return paths;
	}
	
	public void onLoginSuccess(com.dorroro.context.Event event) {
		HttpSession session = (HttpSession)event.getAttribute("session");
		ServletContext ctx = session.getServletContext();
	    ValidationRule user = (ValidationRule)event.getAttribute("user");
	    String key = (new StringBuilder("LOGIN.FAIL.COUNT.")).append(user.getCode()).toString();
	    ctx.removeAttribute(key);
	}

}
