/*
 * Fluent settings object that is both an event spec and a callback. getTarget returns the name,
 * the async and stop flags are reported as they were set, and events are forwarded to the
 * delegate. Every flag starts false and the name starts null.
 */
package com.dorroro.listener;

import com.dorroro.context.Event;
import com.dorroro.context.EventCallback;
import com.dorroro.context.EventSpec;

public class ListenerConfig implements EventCallback, EventSpec {
	
	private EventCallback delegate;
	
	private String name = null;
	
	private boolean enabled = false;
	
	private boolean async = false;
	
	private boolean stopOnFirst = false;
	
	private boolean stopOnError = false;
	
	public static ListenerConfig create() {
		return new ListenerConfig();
	}

	/**
	 * Returns this so the setters can be chained after create().
	 */
	public ListenerConfig setDelegate(EventCallback delegate) {
		this.delegate = delegate;
		return this;
	}

	public ListenerConfig setName(String name) {
		this.name = name;
		return this;
	}

	public ListenerConfig setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public String getTarget() {
		return name;
	}

	@Override
	public void onEventFired(Event event) {
		if (delegate != null) {
			delegate.onEventFired(event);
		}
	}

	public ListenerConfig setAsync(boolean async) {
		this.async = async;
		return this;
	}

	@Override
	public boolean isAsync() {
		return async;
	}

	public ListenerConfig setStopOnFirst(boolean stopOnFirst) {
		this.stopOnFirst = stopOnFirst;
		return this;
	}

	@Override
	public boolean isStopOnFirst() {
		return stopOnFirst;
	}

	public ListenerConfig setStopOnError(boolean stopOnError) {
		this.stopOnError = stopOnError;
		return this;
	}

	@Override
	public boolean isStopOnError() {
		return stopOnError;
	}
}
