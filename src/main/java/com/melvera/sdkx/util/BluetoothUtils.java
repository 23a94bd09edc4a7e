package com.melvera.sdkx.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

/**
 * The SDK's access to the Bluetooth adapter: switching it on, searching for readers, and the
 * BluetoothReceiver that reports both. init(app) must run first (App.setApplication does it).
 */
@SuppressLint("MissingPermission")
public class BluetoothUtils {

    private static BluetoothUtils instance;

    private final Application app;
    private final BluetoothReceiver receiver = new BluetoothReceiver();
    private boolean registered;

    private BluetoothUtils(Application app) {
        this.app = app;
    }

    public static void init(Application app) {
        instance = new BluetoothUtils(app);
    }

    public static BluetoothUtils getInstance() {
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean checkBluetoothEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Turns the adapter on when it is off, and off when it is on. */
    public void bluetoothSwitch() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void registerBluetooth() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        app.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregisterBluetooth() {
        if (registered) {
            app.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /** Starts a new discovery; the devices found come through BluetoothReceiver. */
    public void searchBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }
}
