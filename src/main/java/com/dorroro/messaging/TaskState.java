package com.dorroro.messaging;

enum TaskState {
	/**
	 * Prepared To Execute 
	 */
	PREPARED,
	/**
	 * Cancelled By Caller
	 */
	CANCEL,
	/**
	 * Underlying Communication Execute
	 */
	RUNNING,
	/**
	 * Return Successfully
	 */
	SUCCESS,
	/**
	 * Underlying device always don't response
	 */
	TIMEOUT,
	CAUGHTINTERRUPT;
	/**
	 * Names must match a constant exactly, case included. An unknown name throws
	 * IllegalArgumentException.
	 */
	public static TaskState fromName(String name){
		return Enum.valueOf(TaskState.class, name);
	}
	public static TaskState[] copyValues() {
		return TaskState.values().clone();
	}
}
