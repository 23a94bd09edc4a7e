package com.pax.api;

/** Stand-in for the PAX terminal SDK's PrintException: an error with the device's one-byte code. */
public class PrintException extends Exception {
    public byte exceptionCode;

    public PrintException(byte code) {
        this(code, "code " + code);
    }

    public PrintException(String message) {
        super(message);
    }

    public PrintException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
