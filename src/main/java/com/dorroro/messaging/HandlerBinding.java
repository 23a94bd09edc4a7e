/*
 * Holds an EventBus together with an EventDispatcher and an Android Handler, plus a boolean flag
 * that stays false unless the four-argument constructor sets it.
 */
package com.dorroro.messaging;

import android.os.Handler;

import com.dorroro.event.EventDispatcher;

@SuppressWarnings("rawtypes")
class HandlerBinding{
	// default is 'false'
	boolean flag;
	
	EventDispatcher payload;
	
	final EventBus hub;
	
	Handler handler;
	
	public HandlerBinding(EventBus hub,EventDispatcher payload,Handler handler){
		this.hub = hub;
		this.flag = false;
		this.payload = payload;
		this.handler = handler;
	}
	
	public HandlerBinding(EventBus hub,EventDispatcher payload,Handler handler,boolean flag){
		this(hub,payload,handler);
		this.flag = flag;
	}
	
	
}
