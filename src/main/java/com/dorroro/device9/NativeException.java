package com.dorroro.device9;

/**
 * Always code -103. Without a native code the message ends ",nativeCode:null", e.g.
 * "(-103)boom,nativeCode:null".
 */
public class NativeException extends DeviceException{


	private static final long serialVersionUID = 6506097048218911579L;
	private String nativeCode;
	
	public NativeException(String s) {
		super(-103, s);
	}
	
	public NativeException(String nativeCode, String s){
		super(-103, s);
		this.nativeCode = nativeCode;
	}
	
	public NativeException(String s, Throwable throwable){
		super(-103, s, throwable);
	}
	
	public String getNativeCode() {
		return nativeCode;
	}
	
	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage() + ",nativeCode:" + nativeCode;
	}
}
