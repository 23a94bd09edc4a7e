/*
 * Checked exception carrying an integer code next to its message.
 */
package com.dorroro.device9;

public class CodedException extends Exception{

	private static final long serialVersionUID = 3539744546589640702L;

	public int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

	/**
	 * Puts the code in parentheses before the message, so code -108 with message "bad" gives
	 * "(-108)bad", while getMessage stays unprefixed.
	 */
	@Override
	public String getLocalizedMessage() {
        return "(" + code + ")" + super.getLocalizedMessage();
    }
}
