package com.dorroro.protocol;

/**
 * Base of the answer records. RecordCodec fills the subclass fields that carry a FieldAnnotation
 * (or PacketField) from the answer bytes; a decoded record is a successful answer.
 */
public abstract class RecordBase implements Response2 {

	private static final long serialVersionUID = 1L;

	@Override
	public ResponseStatus getStatus() {
		return ResponseStatus.SUCCESS;
	}

	@Override
	public Throwable getError() {
		return null;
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
	public String toString() {
		return RecordCodec.describe(this);
	}
}
