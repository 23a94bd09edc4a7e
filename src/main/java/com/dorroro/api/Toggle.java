package com.dorroro.api;

/**
 * Declares enable and disable switches with no checked exceptions.
 */
public interface Toggle {
	void enable();
	void disable();

}
