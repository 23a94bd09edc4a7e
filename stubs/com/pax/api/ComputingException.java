package com.pax.api;

/** Stand-in for the PAX terminal SDK's ComputingException: an error with the device's one-byte code. */
public class ComputingException extends Exception {
    public byte exceptionCode;

    public ComputingException(byte code) {
        this(code, "code " + code);
    }

    public ComputingException(String message) {
        super(message);
    }

    public ComputingException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
