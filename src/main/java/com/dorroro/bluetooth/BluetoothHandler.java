package com.dorroro.bluetooth;

/** Takes each response frame that ResponseReader collects, as space-separated hex. */
public interface BluetoothHandler {
    void dispatchResponse(String response);
}
