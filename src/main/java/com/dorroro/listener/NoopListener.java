/*
 * Event callback whose handler does nothing, meant for subclasses to override.
 */
package com.dorroro.listener;

import com.dorroro.context.Event;
import com.dorroro.context.EventCallback;

/**
 * 适用于需要重载特定监听事件的基类
 **/
public class NoopListener implements EventCallback {
	
	@Override
	public void onEventFired(Event event) {
	}
}
