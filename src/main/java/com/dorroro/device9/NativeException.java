/*
 * Unchecked device error with the fixed code -103 and an optional native code string.
 */
package com.dorroro.device9;

public class NativeException extends DeviceException{


	private static final long serialVersionUID = 6506097048218911579L;
	private String nativeCode;
	
	public NativeException(String message) {
		super(-103, message);
	}
	
	public NativeException(String nativeCode, String message){
		super(-103, message);
		this.nativeCode = nativeCode;
	}
	
	public NativeException(String message, Throwable throwable){
		super(-103, message, throwable);
	}
	
	public String getNativeCode() {
		return nativeCode;
	}
	
	@Override
	public String getLocalizedMessage() {
		// Appends the native code to the coded message, giving for example
		// "(-103)fail,nativeCode:null" when only a message was passed.
		return super.getLocalizedMessage() + ",nativeCode:" + nativeCode;
	}
}
