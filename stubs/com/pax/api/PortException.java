package com.pax.api;

/** Stand-in for the PAX terminal SDK's PortException: an error with the device's one-byte code. */
public class PortException extends Exception {
    public byte exceptionCode;

    public PortException(int code) {
        this((byte) code, "code " + code);
    }

    public PortException(String message) {
        super(message);
    }

    public PortException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
