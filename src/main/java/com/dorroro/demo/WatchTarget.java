/*
 * Collects the event kinds seen for one path, with the time of the latest one. takeKind collapses
 * each batch to a single kind and empties it. isExpired compares the time since the last event
 * with the owner's debounceMillis.
 */
package com.dorroro.demo;

import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存监听事件队列
 */
class WatchTarget {

	final FileWatcher owner;
	long lastEventTime;
	List events;
	String path;
	
	WatchTarget(FileWatcher owner,String path){
		this.owner = owner;
		// -1 makes a target with no events count as expired at once.
		lastEventTime = -1;
		events = new ArrayList();
		this.path = path;
	}
	
	WatchEvent.Kind takeKind() {
		WatchEvent.Kind kind = (events.size() > 0) ? 
				(WatchEvent.Kind) events.get(events.size()-1) : null;
		
		// For example, [CREATE, MODIFY, DELETE] yields null, while [MODIFY, DELETE] yields DELETE.
		if (StandardWatchEventKinds.ENTRY_DELETE == kind) {
			//若前面有ENTRY_CREATE事件，则不返回事件类型
			for (int i = 0; i < events.size()-1; i++) {
				WatchEvent.Kind earlier = (WatchEvent.Kind) events.get(i);
				if (StandardWatchEventKinds.ENTRY_CREATE == earlier) {
					kind = null;
					break;
				}
			}
		}
		// The batch is cleared on every call, even when null is returned.
		events.clear();
		return kind;
	}

	/**
	 * 记录一次Watch事件
	 */
	void addEvent(long nowMillis, WatchEvent.Kind kind) {
		lastEventTime = nowMillis;
		events.add(kind);
	}
	
	boolean isExpired(){
		return System.currentTimeMillis() - lastEventTime > owner.debounceMillis;
	}
}
