/*
 * Opens an RFCOMM socket to a Bluetooth device on a background thread and hands it to the
 * connector once the link is up. The constructor chooses how to create the socket from the
 * DeviceCompat checks. If that choice yields null, it falls back to a service-record socket for
 * BluetoothReaderDriver.SERVICE_UUID. run() cancels discovery, connects, clears the connector's
 * connectThread reference and calls startConnected. On any failure it resets the connector's state
 * and stops its threads, and cancel() closes the socket from another thread to abort a blocking
 * connect.
 */
package com.dorroro.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

class ConnectThread extends Thread {
    final BluetoothReaderConnector connector;
    private final BluetoothSocket mmSocket;

    public ConnectThread(BluetoothReaderConnector connector, BluetoothDevice device) {
        this.connector = connector;
        BluetoothSocket socket = null;
        try {
            if (DeviceCompat.shouldUseFixChannel()) {
                Log.e(connector.tag, "DeviceDependency:shouldUseFixChannel");

                // Reflection reaches createInsecureRfcommSocket with a fixed channel number. Any
                // reflection failure leaves socket null, so the fallback below creates one
                // instead.
                try {
                    // 通过反射在固定通道 6 上创建 RFCOMM 连接
                    socket = (BluetoothSocket) device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{Integer.valueOf(6)});
                } catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Log.d(connector.tag, "DeviceDependency:shouldUseFixChannel");
            } else if (DeviceCompat.shouldUseSecure()) {
                Log.d(connector.tag, "DeviceDependency:shouldUseSecure");
                socket = device.createRfcommSocketToServiceRecord(BluetoothReaderDriver.SERVICE_UUID);
            } else {
                Log.d(connector.tag, "DeviceDependency:else");
                socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothReaderDriver.SERVICE_UUID);
            }
            // Fallback when the chosen path produced no socket: API level 10 and later get the
            // insecure variant, older levels the secure one.
            if (socket == null) {
                if (Build.VERSION.SDK_INT >= 10)
                    socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothReaderDriver.SERVICE_UUID);
                else
                    socket = device.createRfcommSocketToServiceRecord(BluetoothReaderDriver.SERVICE_UUID);
            }
        } catch (IOException e) {
            // Every path that can throw here does so before socket is assigned, so socket stays
            // null and run() ends the attempt without connecting.
            Log.e(connector.tag, "create() failed", e);
        }
        this.mmSocket = socket;
    }

    /**
     * Closing the socket makes a blocking connect() in run() throw, which sends run() down its
     * failure path.
     */
    public void cancel() {
        if (this.mmSocket == null) {
            return;
        }
        try {
            this.mmSocket.close();
            return;
        } catch (IOException e) {
            Log.e(this.connector.tag, "close() of connect socket failed", e);
            return;
        }
    }

    @Override
    public void run() {
        Log.i(this.connector.tag, "BEGIN mConnectThread");
        setName("ConnectThread");
        // An active discovery scan slows connection setup, so it is stopped before connect().
        this.connector.adapter.cancelDiscovery();
        // A socket that could not be created ends the attempt the same way a failed connect does.
        if (this.mmSocket == null) {
            this.connector.resetState();
            this.connector.stopThreads();
            return;
        }
        try {
            this.mmSocket.connect();
        } catch (IOException e) {
            this.connector.resetState();
            try {
                this.mmSocket.close();
            } catch (IOException closeError) {
                Log.e(this.connector.tag, "unable to close() socket during connection failure", closeError);
            }
            this.connector.stopThreads();
            return;
        }
        // Clears the connector's reference to this attempt before ownership of the socket passes
        // to startConnected.
        synchronized (this) {
            this.connector.connectThread = null;
        }
        try {
            this.connector.startConnected(this.mmSocket);
        } catch (IllegalStateException e) {
            // The socket's streams could not be opened; the connected thread closed the socket.
            this.connector.resetState();
            this.connector.stopThreads();
        }
    }
}
