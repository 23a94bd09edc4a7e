package com.dorroro.messaging;

/**
 * Interface represents an object which can be disposed.
 *
 */
public interface Disposable {

	/**
	 * Disposes disposable state
	 */
	void dispose();

}
