package com.dorroro.errors;

/**
 * A socket failure of the order channel: 1 connect, 2 send, 3 close, 4 and 5 receive, 6 timeout.
 */
public class CommuException extends Exception {
    private final int errorCode;

    public CommuException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
