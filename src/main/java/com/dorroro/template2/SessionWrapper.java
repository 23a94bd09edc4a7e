/*
 * Wraps an HttpSession. Its attributes are copied into a HashMap once, in the constructor. The id,
 * creation and last-access times, timeout and servlet context are read live from the held session
 * on each call.
 */
package com.dorroro.template2;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

public class SessionWrapper {
	
	private HttpSession  session  ;
	private Map attributes ;
	
	public SessionWrapper(HttpSession session){
		this.attributes=new HashMap() ;
		this.session=session;
		for (Enumeration names=session.getAttributeNames();names.hasMoreElements();){
			String name=(String) names.nextElement() ;
			attributes.put(name, session.getAttribute(name));
		}
	}

	/**
	 * Returns the internal snapshot map, not a copy: changes to it do not reach the session, and
	 * attributes set on the session later do not appear.
	 */
	public Map getAttributes() {
		return attributes;
	}


	/**
	 * @see javax.servlet.http.HttpSession#getId()
	 */
	public String getId() {
		return session.getId();
	}


	/**
	 * @see javax.servlet.http.HttpSession#getLastAccessedTime()
	 */
	public long getLastAccessedTime() {
		return session.getLastAccessedTime();
	}


	/**
	 * @see javax.servlet.http.HttpSession#getCreationTime()
	 */
	public long getCreationTime() {
		return session.getCreationTime();
	}


	/**
	 * @see javax.servlet.http.HttpSession#getMaxInactiveInterval()
	 */
	public int getMaxInactiveInterval() {
		return session.getMaxInactiveInterval();
	}


	/**
	 * @see javax.servlet.http.HttpSession#getServletContext()
	 */
	public ServletContext getServletContext() {
		return session.getServletContext();
	}
	
	
	
}
