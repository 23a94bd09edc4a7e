package com.dorroro.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.dorroro.event.CardEvent;
import com.dorroro.event.CardEvent2;

/**
 * Told by BluetoothReceiver of found devices, discovery start and end, and disconnects; and by
 * BluetoothHandler of its link, its card slot and the data the reader sends.
 */
public interface BluetoothListener {
    boolean shouldConnect(BluetoothDevice device);

    void onReaderStarted();

    void onReaderStopped();

    void onDisconnected();

    default void onConnected() {
    }

    default void onCardState(CardEvent event) {
    }

    default void onData(String data) {
    }

    default void onKeyEvent(CardEvent2 event) {
    }

    default void onStart() {
    }

    default void onStop() {
    }
}
