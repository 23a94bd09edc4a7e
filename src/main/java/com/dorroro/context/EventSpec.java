/*
 * Options Event reads: the listener lookup target, the stop rules and async dispatch.
 */
package com.dorroro.context;

public interface EventSpec {

	public String getTarget();

	public boolean isStopOnFirst();
	
	public boolean isStopOnError();

	public boolean isAsync();
	
}
