package com.dorroro.device9;

/**
 * Always carries code -102.
 */
public class ConnectionException extends DeviceException{

	private static final long serialVersionUID = 6713752942107693804L;

	public ConnectionException(String s) {
		super(-102, s);
	}

	public ConnectionException(String s, Throwable throwable){
		super(-102, s, throwable);
	}
}
