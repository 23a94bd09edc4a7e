package com.dorroro.packet;

/**
 * Base of the answer records declared with this package's annotations.
 */
public abstract class RecordBase extends com.dorroro.protocol.RecordBase {

	private static final long serialVersionUID = 1L;
}
