/*
 * Holds the six byte-array fields that ExternalPinPadManager.readPinPadInfo cuts from a 50-byte
 * block, exposed through plain getters and setters.
 */
package com.dorroro.pinpad2;

public class PinPadInfo {
    /**
     * The default sizes (8 + 16 + 8 + 8 + 2 + 8 = 50) match that block layout.
     */
    private byte[] header = new byte[8];
    private byte[] keyData = new byte[16];
    private byte[] macKey = new byte[8];
    private byte[] checkValue = new byte[8];
    private byte[] keyLength = new byte[2];
    private byte[] serialNumber = new byte[8];

    /**
     * The setters store the caller's array itself without checking its length, so later changes to
     * that array show through the getters.
     */
    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getHeader() {
        return this.header;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    public byte[] getMacKey() {
        return this.macKey;
    }

    public void setCheckValue(byte[] checkValue) {
        this.checkValue = checkValue;
    }

    public byte[] getCheckValue() {
        return this.checkValue;
    }

    public void setKeyLength(byte[] keyLength) {
        this.keyLength = keyLength;
    }

    public byte[] getKeyLength() {
        return this.keyLength;
    }

    public void setSerialNumber(byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public byte[] getSerialNumber() {
        return this.serialNumber;
    }
}
