package com.soltalor.xhjx.senter;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * A Bluetooth reader found by the device list.
 */
public class DeviceBean implements Serializable {
    private String name;
    private String address;
    private int bondState;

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

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    /** True when the reader is paired with this phone. */
    public boolean isBond() {
        return bondState == BluetoothDevice.BOND_BONDED;
    }
}
