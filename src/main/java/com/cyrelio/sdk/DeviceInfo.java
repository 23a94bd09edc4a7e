package com.cyrelio.sdk;

/** The reader's answer to the device-info command; readerType 1 Bluetooth, 2 NFC, 3 OTG, 4 serial, 5 other. */
public class DeviceInfo {
    public final byte readerType;
    public int retCode;
    public String data;
    public String deviceType;
    public String hardwareVersion;
    public String softVersion;
    /** The device id, 16 ASCII digits. */
    public byte[] id = new byte[0];

    public DeviceInfo(byte readerType) {
        this.readerType = readerType;
    }
}
