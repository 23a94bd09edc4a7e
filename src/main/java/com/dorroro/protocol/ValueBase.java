package com.dorroro.protocol;

/**
 * Record base of the answers a command may give besides its main one (alternateResponse,
 * secondaryResponse, extraResponses, valueType).
 */
public abstract class ValueBase extends RecordBase {

	private static final long serialVersionUID = 1L;
}
