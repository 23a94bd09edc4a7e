package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class PinEntryEvent {
    public int mState;
    public int mPinNumInputed;
    public byte[] mPinBlock;
    public int mKeyCode;
}
