package com.dorroro.api;

/**
 * Declares seven int getters: version, mode, slot, power, length, timeout and retry count.
 */
public interface StatusSource {
	int getVersion() throws Exception;
	int getMode() throws Exception;
	int getSlot() throws Exception;
	int getPower() throws Exception;
	int getLength() throws Exception;
	int getTimeout() throws Exception;
	int getRetryCount() throws Exception;

}
