/*
 * Bundles a raw reply payload with the charge mode and USB state reported alongside it; the array
 * reference is stored as passed.
 */
package com.dorroro.device9;

public class DataResult {
    private byte[] data;

    private ChargeMode chargeMode;

    private UsbState usbState;

    public DataResult(byte[] data, ChargeMode chargeMode, UsbState usbState) {
        this.data = data;
        this.chargeMode = chargeMode;
        this.usbState = usbState;
    }

    /**
     * Decodes the bytes with the platform default charset; a null payload gives null and an empty
     * array gives an empty string.
     */
    public String getText() {
        if (this.data != null) {
            return new String(this.data);
        }
        return null;
    }

    public ChargeMode getChargeMode() {
        return chargeMode;
    }

    public UsbState getUsbState() {
        return usbState;
    }
}
