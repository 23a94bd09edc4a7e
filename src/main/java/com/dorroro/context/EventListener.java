package com.dorroro.context;

/**
 * Listeners are invoked by reflection through a public method named after the event that takes one
 * Event.
 */
public interface EventListener {
	// 返回监听的事件目标名称，分发时按 EventSpec 的 target 查找
	String[] getEventNames(); 
	
}
