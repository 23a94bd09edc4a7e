/*
 * Holds one int that callers read and replace; it is 0 until set.
 */
package com.dorroro.bridge;

public class ValueHolder {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
