package com.dorroro.errors;

/**
 * A socket failure of the order channel: 1 connect, 2 send, 3 receive I/O, 4 receive timeout, 5 receive
 * interrupted, 6 close.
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
