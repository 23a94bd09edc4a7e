package com.dorroro.api;

/**
 * Declares a runnable dispatcher that takes a ProgressListener through register; unregister takes
 * no argument.
 */
public interface Dispatcher {
	void run() throws Exception;
	void register(ProgressListener listener);
	void unregister();
}
