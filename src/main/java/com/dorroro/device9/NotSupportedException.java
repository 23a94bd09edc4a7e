/*
 * Unchecked device error with the fixed code -101, built from a message only.
 */
package com.dorroro.device9;

public class NotSupportedException extends DeviceException{

	private static final long serialVersionUID = 2489279709641553886L;

	public String detail;

	public NotSupportedException(String message) {
		super(-101, message);
	}
	
}
