/*
 * Callback interface: implementers receive a BluetoothGatt through handleGattChange.
 */
package com.dorroro.ble;

import android.bluetooth.BluetoothGatt;

public abstract interface GattServiceHandler
{
    public abstract void handleGattChange(BluetoothGatt s);
}
