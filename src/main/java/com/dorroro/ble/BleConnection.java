package com.dorroro.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/** The GATT connection that ChunkedWriter writes its chunks through. */
public class BleConnection {
    private final BluetoothGatt gatt;

    public BleConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @SuppressLint({ "MissingPermission" })
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt.writeCharacteristic(characteristic);
    }
}
