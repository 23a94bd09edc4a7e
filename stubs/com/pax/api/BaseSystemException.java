package com.pax.api;

/** Stand-in for the PAX terminal SDK's BaseSystemException: an error with the device's one-byte code. */
public class BaseSystemException extends Exception {
    public byte exceptionCode;

    public BaseSystemException(byte code) {
        this(code, "code " + code);
    }

    public BaseSystemException(String message) {
        super(message);
    }

    public BaseSystemException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
