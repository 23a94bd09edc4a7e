/*
 * Holds what a key operation returns: a KeyResult, the output bytes and an optional check value,
 * as built by KeyManager.buildKeyBlock and generateMainKey.
 */
package com.dorroro.keymanager;

public class KeyBlock {
    private KeyResult result;
    private byte[] data;
    private byte[] checkValue;

    /**
     * Sets no checkValue, so getCheckValue returns null for blocks made this way.
     */
    public KeyBlock(KeyResult result, byte[] data) {
        this.result = result;
        this.data = data;
    }

    public KeyBlock(KeyResult result, byte[] data, byte[] checkValue) {
        this.result = result;
        this.data = data;
        this.checkValue = checkValue;
    }

    public KeyResult getResult() {
        return result;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
