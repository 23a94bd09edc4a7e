package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class KeyInfo {
    public KeyCfg mKeyCfg;
}
