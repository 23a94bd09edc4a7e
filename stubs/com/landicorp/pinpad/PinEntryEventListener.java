package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public interface PinEntryEventListener {
    int a(PinEntryEvent event);
}
