/*
 * Collects the event kinds seen for one path and reports a single net kind once the path has been
 * quiet for longer than the owner's debounceMillis.
 */
package com.dorroro.io;

import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件监听事件
 */
class PendingEvent {
	final NativeFileMonitor owner;
	long lastEventTime;
	List events;
	String path;

	PendingEvent(NativeFileMonitor owner, String path) {
		this.owner = owner;
		this.lastEventTime = -1L;
		this.events = new ArrayList();
		this.path = path;
	}

	/**
	 * 获取当前监听事件，即文件的变化类型（新创/删除/修改）
	 */
	WatchEvent.Kind consumeKind() {
		WatchEvent.Kind kind = null;
		if (this.events.size() > 0) {
			kind = (WatchEvent.Kind) this.events.get(this.events.size() - 1);
		}

		// A delete preceded by a create in the same window cancels out: [CREATE, MODIFY, DELETE]
		// gives null, while [MODIFY, DELETE] gives DELETE; otherwise the last kind wins.
		if (StandardWatchEventKinds.ENTRY_DELETE == kind) {
			for (int mkind = 0; mkind < this.events.size() - 1; mkind++) {
				WatchEvent.Kind i = (WatchEvent.Kind) this.events.get(mkind);
				if (StandardWatchEventKinds.ENTRY_CREATE == i) {
					kind = null;
					break;
				}
			}
		}

		this.events.clear();
		return kind;
	}

	void recordEvent(long time, WatchEvent.Kind kind) {
		this.lastEventTime = time;
		this.events.add(kind);
	}

	/**
	 * 判断是否变动结束，即超出一定时间内没有该文件不在发生任何动作
	 */
	boolean isSettled() {
		// For example, with a last event at 1000 ms and a debounce of 100, the path settles only
		// once the clock passes 1100.
		return System.currentTimeMillis() - this.lastEventTime > this.owner.debounceMillis;
	}
}
