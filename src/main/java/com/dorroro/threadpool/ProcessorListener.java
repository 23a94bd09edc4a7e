/*
 * Callback for observing pool threads being acquired and released.
 */
package com.dorroro.threadpool;

public interface ProcessorListener {

	void threadAcquired(ThreadPool pool, Thread o);

	void threadReleased(ThreadPool pool, Thread o);

}
