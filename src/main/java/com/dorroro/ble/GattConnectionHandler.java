/*
 * Callback interface: implementers receive a BluetoothGatt through handleGatt.
 */
package com.dorroro.ble;

import android.bluetooth.BluetoothGatt;

public interface GattConnectionHandler {
    void handleGatt(BluetoothGatt gatt);
}
