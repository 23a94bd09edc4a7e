package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class MacMode {
    public byte mAlgorithm;
    public byte mMode;

    public MacMode(byte algorithm, byte mode, byte padding, boolean payByPass) {
        mAlgorithm = algorithm;
        mMode = mode;
    }
}
