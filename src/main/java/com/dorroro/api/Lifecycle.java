package com.dorroro.api;

/**
 * Declares start, stop, pause and resume, each of which may throw.
 */
public interface Lifecycle {
	void start() throws Exception;
	void stop() throws Exception;
	void pause() throws Exception;
	void resume() throws Exception;
}
