/*
 * Unchecked exception carrying an integer code; the connection, native, result-code, not-supported
 * and service exceptions extend it with fixed codes.
 */
package com.dorroro.device9;

public class DeviceException extends RuntimeException{

	private static final long serialVersionUID = 8115746699794950327L;

	public int code;

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

	/**
	 * Code -102 with message "lost" yields "(-102)lost"; getMessage stays unprefixed.
	 */
	@Override
	public String getLocalizedMessage() {
        return "(" + code + ")" + super.getLocalizedMessage();
    }
}
