package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class IntWraper {
    private int value;

    public int getIntValue() {
        return value;
    }

    public void setIntValue(int value) {
        this.value = value;
    }
}
