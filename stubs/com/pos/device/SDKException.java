package com.pos.device;

/** Stand-in for the POS device SDK's failure of a device call (the terminal can't be had). */
public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
