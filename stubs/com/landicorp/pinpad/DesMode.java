package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class DesMode {
    public byte mOperation;
    public byte mChainMode;

    public DesMode(byte operation, byte chainMode) {
        mOperation = operation;
        mChainMode = chainMode;
    }
}
