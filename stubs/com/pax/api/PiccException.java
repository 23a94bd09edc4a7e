package com.pax.api;

/** Stand-in for the PAX terminal SDK's PiccException: an error with the device's one-byte code. */
public class PiccException extends Exception {
    public byte exceptionCode;

    public PiccException(byte code) {
        this(code, "code " + code);
    }

    public PiccException(String message) {
        super(message);
    }

    public PiccException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
