package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class PinEntryCfg {
    public byte mPinBlockFormat;
    public KeyHandle mKeyHandle;
    public byte[] mPan;
    public byte[] mPinLens;
    public int mTimeoutBetweenPinKeys;
    public int mReactionMode;

    public PinEntryCfg(byte pinBlockFormat, KeyHandle keyHandle, byte[] pan, byte[] pinLens) {
        mPinBlockFormat = pinBlockFormat;
        mKeyHandle = keyHandle;
        mPan = pan;
        mPinLens = pinLens;
    }

    public PinEntryCfg(byte pinBlockFormat, KeyHandle keyHandle, byte[] pan, byte[] pinLens, byte echo,
                       byte beep, int timeoutBetweenPinKeys, int timeout, int reactionMode) {
        this(pinBlockFormat, keyHandle, pan, pinLens);
        mTimeoutBetweenPinKeys = timeoutBetweenPinKeys;
        mReactionMode = reactionMode;
    }
}
