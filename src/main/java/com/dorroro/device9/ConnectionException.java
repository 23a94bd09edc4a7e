/*
 * Unchecked device error whose code both constructors fix at -102, so its localized message starts
 * with (-102).
 */
package com.dorroro.device9;

public class ConnectionException extends DeviceException{

	private static final long serialVersionUID = 6713752942107693804L;

	public ConnectionException(String message) {
		super(-102, message);
	}

	public ConnectionException(String message, Throwable throwable){
		super(-102, message, throwable);
	}
}
