/*
 * Argument holder; ProcessorController reads it once, then writes back each run.
 */
package com.dorroro.threadpool;

public interface ThreadData {

	void setArgs(Object[] args);

	Object[] getArgs();

}
