package com.pax.api;

/** Stand-in for the PAX terminal SDK's MagException: an error with the device's one-byte code. */
public class MagException extends Exception {
    public byte exceptionCode;

    public MagException(byte code) {
        this(code, "code " + code);
    }

    public MagException(String message) {
        super(message);
    }

    public MagException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
