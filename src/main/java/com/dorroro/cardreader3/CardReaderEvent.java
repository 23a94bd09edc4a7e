/*
 * Completion event for a card read, built on ResultEvent. Three of the constructors fix the id
 * EVENT_OPEN_CARDREADER_FINISH and set the status from their argument: none means USER_CANCELED, a
 * result means SUCCESS and a Throwable means FAILED.
 */
package com.dorroro.cardreader3;

import com.dorroro.event.ResultEvent;
import com.dorroro.event.ResultStatus;

public class CardReaderEvent extends ResultEvent {
	private CardReadResult result;
	
	public CardReaderEvent() {
		super("EVENT_OPEN_CARDREADER_FINISH", ResultStatus.USER_CANCELED, null);
	}
	
	public CardReaderEvent(CardReadResult result) {
		super("EVENT_OPEN_CARDREADER_FINISH", ResultStatus.SUCCESS, null);
		this.result = result;
	}
	
	/**
	 * The caller picks the id and the status freely, and result stays null.
	 */
	public CardReaderEvent(String id, ResultStatus status, Throwable thr) {
		super(id, status, thr);
	}
	
	public CardReaderEvent(Throwable thr) {
		super("EVENT_OPEN_CARDREADER_FINISH", ResultStatus.FAILED, thr);
	}
	
	/**
	 * Null unless the CardReadResult constructor was used.
	 */
	public CardReadResult getResult() {
		return result;
	}
}
