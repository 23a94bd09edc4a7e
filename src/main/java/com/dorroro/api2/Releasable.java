package com.dorroro.api2;

/**
 * Single release method inherited by each of the Releasable control interfaces.
 */
public interface Releasable {
	void release();
}
