/*
 * Session listener registered for lifecycle, attribute and activation events. Every callback body
 * is empty, so the container's notifications produce no effect.
 */
package com.dorroro.demo;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Http Session监听器
 * 类名称:SessionEventListener
 */
public class SessionEventListener implements HttpSessionActivationListener,HttpSessionAttributeListener,HttpSessionListener{

	/**
	 * Attribute add, remove and replace notifications are all no-ops.
	 */
	@Override
	public void attributeAdded(HttpSessionBindingEvent evt) {
		
	}

	/**
	 * Activation and passivation fire when the container stores or restores a session; nothing is
	 * done here.
	 */
	@Override
	public void sessionDidActivate(HttpSessionEvent evt) {
		
		
	}

	@Override
	public void attributeRemoved(HttpSessionBindingEvent evt) {
		
		
	}

	@Override
	public void sessionWillPassivate(HttpSessionEvent evt) {
		
		
	}

	@Override
	public void attributeReplaced(HttpSessionBindingEvent evt) {
		
		
	}

	@Override
	public void sessionCreated(HttpSessionEvent evt) {
		
		
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent evt) {
		
		
	}

}
