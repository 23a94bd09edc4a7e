package com.pax.api;

/** Stand-in for the PAX terminal SDK's IccException: an error with the device's one-byte code. */
public class IccException extends Exception {
    public byte exceptionCode;

    public IccException(byte code) {
        this(code, "code " + code);
    }

    public IccException(String message) {
        super(message);
    }

    public IccException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
