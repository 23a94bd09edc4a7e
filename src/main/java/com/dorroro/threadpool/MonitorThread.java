/*
 * Wakes every intervalMillis (60 s by default) and calls pool.checkThreads, until terminate sets
 * stopped and notifies the waiting thread. The constructor starts the thread at once, taking its
 * daemon flag and name from the pool. Because stopped is checked after the wait, terminate ends
 * the loop without one more check.
 */
package com.dorroro.threadpool;

public class MonitorThread implements Runnable {
	Thread thread;
	boolean stopped;
	int intervalMillis = 60 * 1000;
	ThreadPool pool;

	MonitorThread(ThreadPool pool) {
		this.pool = pool;
		start();
	}

	public void start() {
		stopped = false;
		thread = new Thread(this);
		thread.setDaemon(pool.isDaemon());
		thread.setName(pool.getPoolName() + "-Monitor");
		thread.start();
	}

	public void setInterval(int millis) {
		intervalMillis = millis;
	}

	public void shutdown() {
		terminate();
	}

	public synchronized void terminate() {
		stopped = true;
		notify();
	}

	@Override
	public void run() {
		while (true) {
			try {
				synchronized (this) {
					if (!stopped)
						wait(intervalMillis);
				}
				if (stopped)
					break;
				pool.checkThreads();
			} catch (Throwable e) {
				ThreadPool.log.error("Unexpected exception", e);
			}
		}
	}
}
