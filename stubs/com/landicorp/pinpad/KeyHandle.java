package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class KeyHandle {
    public KapId mKapId;
    public int mKeySystem;
    public int mKeyId;

    public KeyHandle(KapId kapId, int keySystem, int keyId) {
        mKapId = kapId;
        mKeySystem = keySystem;
        mKeyId = keyId;
    }
}
