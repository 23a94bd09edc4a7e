package com.dorroro.protocol;

/**
 * An answer with its status: a decoded record (SUCCESS), a failure with its cause, or a cancel.
 */
public interface Response2 extends Response {

	ResponseStatus getStatus();

	boolean isCancelled();

	boolean isTimedOut();

	@Override
	default boolean isSuccess() {
		return getStatus() == ResponseStatus.SUCCESS;
	}
}
