package com.dorroro.hi;

/**
 * Record base of the answers a command may give besides its main one.
 */
public abstract class ValueBase extends RecordBase {

	private static final long serialVersionUID = 1L;
}
