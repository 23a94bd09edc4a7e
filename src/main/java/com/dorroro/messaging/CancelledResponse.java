package com.dorroro.messaging;

import com.dorroro.protocol.Response2;
import com.dorroro.protocol.ResponseStatus;

/*
 * Named as CancelledResponse But It Means Current Action Has Been Aborted By Caller.
 */
class CancelledResponse implements Response2 {
	
	private static final long serialVersionUID = -7987062045603113461L;
	
	final AbstractPrintManager owner;
	
	CancelledResponse(AbstractPrintManager o){
		this.owner = o;
	}

	/**
	 * Status is USER_CANCELED with no error. isTimedOut stays false even when the timeout task
	 * triggered the cancel.
	 */
	@Override
	public boolean isCancelled() {
		return true;
	}

	@Override
	public boolean isTimedOut() {
		return false;
	}
	
	@Override
	public ResponseStatus getStatus() {
		return ResponseStatus.USER_CANCELED;
	}

	@Override
	public Throwable getError() {
		return null;
	}

}
