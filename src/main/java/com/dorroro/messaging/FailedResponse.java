/*
 * Wraps an error as a Response2 whose status is always FAILED and which reports neither
 * cancellation nor timeout; getError returns the Throwable passed to the constructor.
 */
package com.dorroro.messaging;

import com.dorroro.protocol.Response2;
import com.dorroro.protocol.ResponseStatus;

class FailedResponse implements Response2 {

	private static final long serialVersionUID = 1214830402297639249L;
	
	final AbstractPrintManager owner;
	private Throwable error;
	
	public FailedResponse(AbstractPrintManager owner,Throwable e){
		this.owner = owner;
		this.error = e;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isTimedOut() {
		return false;
	}
	
	@Override
	public ResponseStatus getStatus() {
		return ResponseStatus.FAILED;
	}

	@Override
	public Throwable getError() {
		return error;
	}

}
