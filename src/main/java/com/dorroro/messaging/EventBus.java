package com.dorroro.messaging;

import android.os.Handler;

import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each posted event to the dispatcher registered under the event's name, on that
 * dispatcher's Handler when it has one.
 */
public class EventBus {

	private static final EventBus instance = new EventBus();

	private final Map<String, HandlerBinding> bindings = new ConcurrentHashMap<String, HandlerBinding>();

	public static EventBus getInstance() {
		return instance;
	}

	public void register(String name, EventDispatcher dispatcher) {
		bindings.put(name, new HandlerBinding(this, dispatcher, dispatcher.getHandler()));
	}

	public void unregister(String name) {
		bindings.remove(name);
	}

	/**
	 * An event with no dispatcher under its name is dropped.
	 */
	public void post(final Event event) {
		final HandlerBinding binding = bindings.get(event.getName());
		if (binding == null) {
			return;
		}
		final Handler handler = binding.handler;
		if (handler == null) {
			binding.payload.dispatch(event, null);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					binding.payload.dispatch(event, handler);
				}
			});
		}
	}
}
