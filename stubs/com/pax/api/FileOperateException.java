package com.pax.api;

/** Stand-in for the PAX terminal SDK's FileOperateException: an error with the device's one-byte code. */
public class FileOperateException extends Exception {
    public byte exceptionCode;

    public FileOperateException(byte code) {
        this(code, "code " + code);
    }

    public FileOperateException(String message) {
        super(message);
    }

    public FileOperateException(byte code, String message) {
        super(message);
        exceptionCode = code;
    }
}
