package com.dorroro.api2;

/**
 * Callbacks are registered per string key, and one handler is set separately.
 */
public interface ResponseRegistry extends Releasable {
	void register(String key, PairCallback callback);
	void setHandler(SingleStringCallback callback);
}
