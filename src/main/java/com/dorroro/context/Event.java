/*
 * Delivers named events to registered listeners by reflection, either on the caller's thread or on
 * one shared daemon thread. Listeners are filed in a static map under each name they report.
 * Dispatch looks them up by the spec's target and calls each listener's public method named after
 * the event, passing the event. An event carries attributes, arguments and any errors the
 * listeners throw, so after a synchronous fire the caller can read them. Asynchronous events go
 * into the static pendingEvents queue, which EventFireThread drains.
 */
package com.dorroro.context;

import com.dorroro.arrays.ArrayUtil;
import com.dorroro.threadpool.ThreadPool;
import com.dorroro.util5.CaseInsensitiveMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 事件传递参数
 */
public class Event
{
	static Log log = LogFactory.getLog(Event.class);

	/**
	 * Maps a trimmed listener name to the listeners registered under it, guarded by its own
	 * monitor; a listener registered twice appears twice and is called twice.
	 */
	private static Map listenersByName = new HashMap();
	/**
	 * FIFO queue shared with EventFireThread; fire appends to the end and notifies, and the thread
	 * removes from the front.
	 */
	static List pendingEvents = new ArrayList ();
	/**
	 * Created and started at most once, on the first asynchronous fire.
	 */
	private static EventFireThread eventThread = null;
	/**
	 * Set by a listener through stopPropagation; it ends dispatch early only when the spec's
	 * stopOnFirst is also true.
	 */
	private boolean propagationStopped = false;
	private Map attributes = new CaseInsensitiveMap();
	private static ThreadPool threadPoolConfig = new ThreadPool();
	EventSpec spec;
	private String eventName;
	private Throwable[] throwables;
	private Object[] args;
	
	static
	{
		
		threadPoolConfig.setName("EVENT_AYSN_POOL");
		threadPoolConfig.setDaemon(true);
		threadPoolConfig.setPoolSize(15);
	}

	private Event(EventSpec spec, String eventName)
	{
		this.spec = spec;
		this.eventName = eventName;
	}
	
	public static Event newEvent(EventSpec spec, String eventName) {
		return new Event(spec, eventName);
	}
	
	
	public static void registerListeners(EventListener... listeners )
	{
		if (listeners == null) return;
		
		synchronized (listenersByName)
		{
			for (EventListener listener : listeners)
			{
				String[] eventNames = listener.getEventNames();
				for (String eventName : eventNames )
				{					
					// Names are trimmed, so " orders " files the listener under "orders"; a spec
					// target must equal the trimmed name exactly to find it.
					eventName = eventName.trim();
					List list = (List) listenersByName.get(eventName );
					if( list == null )
					{
						listenersByName.put(eventName, list = new ArrayList() );
					}
					list.add(listener);
				}
			}
		}
	}

	public static void unregisterListeners(EventListener... listeners)
	{
		if (listeners == null) return;
		
		synchronized (listenersByName)
		{
			for (EventListener listener : listeners )
			{
				String[] eventNames = listener.getEventNames();
				for( String eventName:eventNames ) {
					eventName = eventName.trim();
					List list = (List) listenersByName.get( eventName );
					if( list == null ) continue;
					// Removes one occurrence per name; lists that become empty stay in the map.
					list.remove(listener);
				}
			}
		}		
	}

	// 按目标查找监听器，并反射调用其与事件名同名、参数为 Event 的方法
	final Event dispatchToListeners() {
		if (spec == null)	return null;
		List list;
		synchronized (listenersByName) {
			// Copying under the lock lets listeners register or unregister during dispatch without
			// disturbing this iteration.
			list = (List) listenersByName.get(spec.getTarget());
			if (list != null) list = new ArrayList(list);
		}
		if (list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				EventListener listener = (EventListener) it.next();
				try {
					// getMethod finds only public methods, so eventName "onSave" needs a public
					// onSave(Event); setAccessible lets the call succeed when the listener's class
					// itself is not public.
					Method method = listener.getClass().getMethod(eventName, new Class[] { Event.class });
					method.setAccessible(true);
					method.invoke(listener, new Object[] { this });

					if (propagationStopped && spec.isStopOnFirst()) {
						return this;
					}
				} catch (NoSuchMethodException ex) {
					log.error("监听器 [" + listener.getClass().getName() +"] 没有监听事件 [" + eventName + "]");
				} catch (Throwable ex) {
					log.error("监听器 [" + listener.getClass().getName() + "]  执行听事件 [" + eventName + "] 出现异常", ex);
					this.setThrowables(new Throwable[] { ex });
					if (spec.isStopOnError() == true) {
						return this;
					}
				}
			}
		}
		return this;
	}

	public Event stopPropagation()
	{
		propagationStopped = true;
		return this;
	}

	public Event setAttribute(String attribute, Object value)
	{
		if (attribute == null) return this;
		if (attributes == null) return this;

		attributes.put(attribute, value);
		return this;
	}
	
	/**
	 * The first call keeps the caller's array itself; later calls join the new values onto it.
	 */
	public Event setArgs(Object... args) {
		if (args == null) return this;
		if (this.args != null)
			this.args = ArrayUtil.concat(this.args, args);
		else {
			this.args = args;
		}
		return this;
	}

	public Event setThrowables(Throwable... throwable) {
		if (throwable == null)  return this;
		if (this.throwables != null)
			this.throwables = (Throwable[]) ArrayUtil.concat(this.throwables, throwable);
		else {
			this.throwables = throwable;
		}
		return this;
	}
	
	public Object getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public EventSpec getSpec() {
		return spec;
	}

	public String getEventName() {
		return eventName;
	}
	
	public Map getAttributes() {
		return new CaseInsensitiveMap(attributes, true);
	}
	
	public Throwable[] getThrowables() {
		return throwables;
	}
	
	public Object[] getArgs() {
		return args;
	}
	
	public Event fire() {
		// An async fire returns at once, before any listener has run, so throwables are not yet
		// set for the caller; a sync fire returns after every listener has run or dispatch has
		// stopped early.
		if (spec.isAsync()) {
			synchronized (Event.class) {
				if (eventThread == null) {
					eventThread = new EventFireThread();
					eventThread.start();
				}
			}
			synchronized (pendingEvents) {
				pendingEvents.add(this);
				pendingEvents.notifyAll();
			}
			return this;
		} 
		else {
			return dispatchToListeners();
		}
	}

}
