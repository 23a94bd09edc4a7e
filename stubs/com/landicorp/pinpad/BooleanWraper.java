package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class BooleanWraper {
    private boolean value;

    public boolean getBooleanValue() {
        return value;
    }

    public void setBooleanValue(boolean value) {
        this.value = value;
    }
}
