/*
 * Adapts a completion callback from the session layer into a result event: each incoming event is
 * cast to NamedHandle, its Response2 is converted by the given ResponseConverter, and the
 * resulting ResultEvent goes to the wrapped dispatcher. Handler lookup defers to that dispatcher.
 */
package com.dorroro.device5;

import android.os.Handler;

import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.event.ResultEvent;
import com.dorroro.protocol.Response2;
import com.dorroro.messaging.NamedHandle;

class AsyncEventDispatcher implements EventDispatcher {
	
	final ResponseConverter converter;
	final RequestRunner owner;
	final EventDispatcher callback; 
	
	AsyncEventDispatcher(RequestRunner owner, ResponseConverter converter, EventDispatcher callback) {
		this.owner = owner; 
		this.converter = converter; 
		this.callback = callback; 
	}
	
	@Override
	public Handler getHandler() {		
		return callback.getHandler();
	}

	@Override
	public void dispatch(Event event, Handler handler) {		
		dispatch((NamedHandle)event, handler);
	}	
		
	public void dispatch(NamedHandle handle, Handler handler) {		
		Response2 resp = handle.getHandle();
		// A converter result that is not a ResultEvent throws ClassCastException here, before the
		// callback runs.
		ResultEvent ret = (ResultEvent)converter.convert(resp);
		callback.dispatch(ret, handler);
	}
}
