package com.dorroro.bluetooth;

import android.bluetooth.BluetoothDevice;

/** Told by BluetoothReceiver of found devices, discovery start and end, and disconnects. */
public interface BluetoothListener {
    boolean shouldConnect(BluetoothDevice device);

    void onReaderStarted();

    void onReaderStopped();

    void onDisconnected();
}
