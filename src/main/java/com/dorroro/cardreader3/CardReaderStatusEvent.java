/*
 * Card-reader event that can also report an in-progress status code under PROCESSING. The other
 * constructors only forward to CardReaderEvent and leave the code at 0.
 */
package com.dorroro.cardreader3;

import com.dorroro.event.ResultStatus;

public class CardReaderStatusEvent extends CardReaderEvent {
	private int statusCode;
	
	public CardReaderStatusEvent() {
		super();
	}
	
	public CardReaderStatusEvent(int status) {
		super("EVENT_OPEN_CARDREADER_FINISH", ResultStatus.PROCESSING, null);
		statusCode = status;
	}
	
	public CardReaderStatusEvent(CardReadResult result) {
		super(result);
	}
	
	public CardReaderStatusEvent(Throwable thr) {
		super(thr);
	}
	
	/**
	 * Returns the stored code minus 128, so a stored 130 gives 2 and the unset 0 gives -128.
	 */
	public int getStatusCode() {
		return statusCode - 128;
	}
}
