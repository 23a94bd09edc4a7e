package com.melvera.sdkx.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the system's Bluetooth broadcasts (adapter on and off, discovery started and finished,
 * device found) on to the registered listeners. BluetoothUtils registers it.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public interface OnBluetoothStatusListener {
        void bluetoothOpen();

        void bluetoothClose();

        void searchStart();

        void searchEnd();

        void deviceFound(BluetoothDevice device);
    }

    private static final List<OnBluetoothStatusListener> listeners = new ArrayList<>();

    public static void addBluetoothStatusListener(OnBluetoothStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeBluetoothStatusListener(OnBluetoothStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        for (OnBluetoothStatusListener listener : new ArrayList<>(listeners)) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.bluetoothOpen();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.bluetoothClose();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                listener.searchStart();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                listener.searchEnd();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    listener.deviceFound(device);
                }
            }
        }
    }
}
