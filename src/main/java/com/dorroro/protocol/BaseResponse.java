package com.dorroro.protocol;

/**
 * Record base of the answers declared with ResponsePacket.
 */
public abstract class BaseResponse extends RecordBase {

	private static final long serialVersionUID = 1L;
}
