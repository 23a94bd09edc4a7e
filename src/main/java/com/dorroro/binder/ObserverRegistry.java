package com.dorroro.binder;

import com.dorroro.task.MainThreadTask;

import java.util.HashMap;

public class ObserverRegistry {
	private static int nextId = 1;
	private static HashMap observers = new HashMap();
	
	@SuppressWarnings({ "unchecked"})
	public static int register(MainThreadTask obj) {
		synchronized (observers) {
			// Ids start at 1. After the counter wraps past the int range, 0 is skipped, and a
			// reused id overwrites the older entry.
			if (nextId == 0) nextId = 1;
			observers.put(nextId, obj);
			return nextId++;
		}
	}
	
	public static MainThreadTask get(int handler){
		synchronized (observers) {
			return (MainThreadTask) observers.get(handler);
		}
	}
	
	public static void clear() {
		synchronized (observers) {
			observers.clear();
		}
	}
	
	public static MainThreadTask remove(int handler) {
		synchronized (observers) {
			return (MainThreadTask) observers.remove(handler);
		}
	}
}
