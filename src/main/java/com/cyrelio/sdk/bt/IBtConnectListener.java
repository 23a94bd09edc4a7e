package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothSocket;

/** BtConnectTask's result: the connected socket, or null. */
public interface IBtConnectListener {
    void connectedBt(BluetoothSocket socket);
}
