package com.dorroro.protocol;

import java.io.Serializable;

/**
 * An answer from the device.
 */
public interface Response extends Message, Serializable {

	boolean isSuccess();

	/**
	 * The cause of a failed answer, or null.
	 */
	Throwable getError();
}
