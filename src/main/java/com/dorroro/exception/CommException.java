package com.dorroro.exception;

/**
 * A communication or configuration failure with the error code that the status listeners get.
 */
public class CommException extends Exception {
    private final int errorCode;

    public CommException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
