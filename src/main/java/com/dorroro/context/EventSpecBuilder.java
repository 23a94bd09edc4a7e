/*
 * Mutable EventSpec whose setters return this, so a spec can be built in one chained expression
 * and passed to Event.newEvent. Unset flags default to false and the target to null, which gives
 * synchronous dispatch with no stop rules and matches no registered listener.
 */
package com.dorroro.context;

public class EventSpecBuilder
	implements EventSpec
{
	private String target;
	private boolean stopOnFirst;
	private boolean stopOnError;
	private boolean async;
	
	public EventSpecBuilder() {
	}
	
	
	public EventSpecBuilder setTarget(String target) {
		this.target = target;
		return this;
	}
	
	public EventSpecBuilder setStopOnFirst(boolean stop) {
		stopOnFirst = stop;
		return this;
	}
	
	@Override
	public String getTarget() {
		return target;
	}

	public EventSpecBuilder setStopOnError(boolean stopOnError) {
		this.stopOnError = stopOnError;
		return this;
	}
	
	@Override
	public boolean isStopOnFirst() {
		return stopOnFirst;
	}

	public EventSpecBuilder setAsync(boolean async) {
		this.async = async;
		return this;
	}
	
	@Override
	public boolean isStopOnError() {
		return stopOnError;
	}

	@Override
	public boolean isAsync() {
		return async;
	}

	
}
