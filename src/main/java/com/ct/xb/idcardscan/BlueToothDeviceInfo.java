package com.ct.xb.idcardscan;

/**
 * A Bluetooth reader found by a scan, kept as JSON in the preferences once connected.
 */
public class BlueToothDeviceInfo {
    public String name;
    public String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
