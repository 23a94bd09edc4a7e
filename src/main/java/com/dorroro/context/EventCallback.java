/*
 * Implemented by a spec to be told after its asynchronous dispatch finishes.
 */
package com.dorroro.context;

public interface EventCallback {

	public void onEventFired( Event event );
	
}
