/*
 * Reads from and writes to a Channel, reports readiness for each, and exposes timeouts, retry
 * count and activity timestamps.
 */
package com.dorroro.messaging;

public interface IoOps {

	int read(Channel channel) throws Exception;

	boolean isReadable();

	void write(Channel channel) throws Exception;

	boolean isWritable();

	long getReadTimeout();
	
	long getWriteTimeout();
	
	int getRetries();
	
	long getLastActivity();
	
	long getCreatedAt();
}
