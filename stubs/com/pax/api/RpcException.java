package com.pax.api;

/** Stand-in for the PAX terminal SDK's RpcException: an error with the device's one-byte code. */
public class RpcException extends Exception {
    public byte exceptionCode;

    public RpcException(byte code) {
        this(code, "code " + code);
    }

    public RpcException(String message) {
        super(message);
    }

    public RpcException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
