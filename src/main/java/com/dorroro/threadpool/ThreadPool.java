package com.dorroro.threadpool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A pool of ProcessorController threads. execute hands a task to an idle thread; when none is
 * idle, up to increment new threads are made while the pool holds fewer than its maximum,
 * otherwise the caller waits for a thread to be released. start makes the minimum number of
 * threads and a MonitorThread that trims idle threads above the minimum.
 * The setter names differ between callers: setMinThreads, setMinSize and setCoreSize set the
 * minimum; setMaxThreads, setMaxSize and setPoolSize the maximum.
 */
public class ThreadPool {

	static Log log = LogFactory.getLog(ThreadPool.class);

	private String name = "ThreadPool";
	private boolean daemon = true;
	private int priority = Thread.NORM_PRIORITY;
	private int minThreads = 1;
	private int maxThreads = 10;
	private int increment = 1;

	private int threadCount = 0;
	private boolean stopped = false;
	private MonitorThread monitor;

	/** All live threads, each with its controller. */
	private final Hashtable threads = new Hashtable();
	/** Controllers waiting for work, the most recently released last. */
	private final LinkedList idle = new LinkedList();

	public ThreadPool() {
	}

	// -- settings --

	public void setName(String name) {
		this.name = name;
	}

	public String getPoolName() {
		return name;
	}

	public void setDaemon(boolean daemon) {
		this.daemon = daemon;
	}

	public boolean isDaemon() {
		return daemon;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setMinThreads(int min) {
		this.minThreads = min;
	}

	public void setMinSize(int min) {
		setMinThreads(min);
	}

	public void setCoreSize(int min) {
		setMinThreads(min);
	}

	public void setMaxThreads(int max) {
		this.maxThreads = max;
	}

	public void setMaxSize(int max) {
		setMaxThreads(max);
	}

	public void setPoolSize(int max) {
		setMaxThreads(max);
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	/** A new number for each thread's name. */
	synchronized int getId() {
		return ++threadCount;
	}

	// -- life cycle --

	/** Makes the minimum number of threads (never more than the maximum) and the monitor. */
	public synchronized void start() {
		stopped = false;
		while (threads.size() < Math.min(minThreads, maxThreads)) {
			new ProcessorController(this);
		}
		if (monitor == null) {
			monitor = new MonitorThread(this);
		}
	}

	/** Ends every thread; a task that is running finishes first. */
	public void shutdown() {
		List controllers;
		synchronized (this) {
			stopped = true;
			controllers = new ArrayList(threads.values());
			idle.clear();
			if (monitor != null) {
				monitor.terminate();
				monitor = null;
			}
			notifyAll();
		}
		for (Iterator it = controllers.iterator(); it.hasNext();) {
			((ProcessorController) it.next()).terminate();
		}
	}

	public void execute(Runnable task) {
		ProcessorController controller = acquire();
		if (controller != null) {
			controller.setTask(task);
		}
	}

	/** An idle controller, made or waited for; null once the pool is shut down. */
	private synchronized ProcessorController acquire() {
		while (idle.isEmpty()) {
			if (stopped) {
				log.warn("线程池 [" + name + "] 已关闭");
				return null;
			}
			if (threads.size() < maxThreads) {
				int n = Math.max(1, Math.min(increment, maxThreads - threads.size()));
				for (int i = 0; i < n; i++) {
					new ProcessorController(this);
				}
			} else {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
		return (ProcessorController) idle.removeLast();
	}

	// -- called by the controllers and the monitor --

	synchronized void register(Thread thread, ProcessorController controller) {
		threads.put(thread, controller);
		idle.addLast(controller);
	}

	synchronized void release(ProcessorController controller) {
		if (stopped) {
			controller.terminate();
			return;
		}
		idle.addLast(controller);
		notifyAll();
	}

	synchronized void discard(ProcessorController controller) {
		idle.remove(controller);
		threads.values().remove(controller);
		notifyAll();
	}

	synchronized void threadExited(Thread thread) {
		Object controller = threads.remove(thread);
		if (controller != null) {
			idle.remove(controller);
		}
		notifyAll();
	}

	/** Ends idle threads above the minimum, the longest idle first. */
	synchronized void checkThreads() {
		while (idle.size() > 0 && threads.size() > minThreads) {
			ProcessorController controller = (ProcessorController) idle.removeFirst();
			threads.values().remove(controller);
			controller.terminate();
		}
	}
}
