/*
 * Opens an RFCOMM Bluetooth socket to one device on a background thread and hands the connected
 * socket to the owning ReaderSession. The constructor picks how to create the socket from the
 * DeviceCompat flags, and falls back to a service-record socket when that gives no socket. run
 * cancels discovery and blocks in connect(). On failure it calls reset and then stopThreads,
 * leaving the session at STATE_LISTEN. On success it clears reader.connectThread and calls
 * onSocketConnected. cancel may be called from another thread to abort a pending connect.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//连接请求
class ConnectThread extends Thread {
    /**
     * Null when socket creation failed; run and cancel check for this before using it.
     */
    private final BluetoothSocket mmSocket;
    /**
     * Session whose adapter, thread fields and state this thread drives; it also supplies the log
     * tag.
     */
    final ReaderSession reader;

    public ConnectThread(ReaderSession reader, BluetoothDevice device) {
        this.reader = reader;
        BluetoothSocket tmp = null;

        // Get a BluetoothSocket for a connection with the given BluetoothDevice
        try {
            if (DeviceCompat.shouldUseFixChannel()) {
                Log.e(reader.tag, "DeviceDependency:shouldUseFixChannel");

                Method m;
                try {
                    m = device.getClass()
                            .getMethod("createInsecureRfcommSocket", int.class);
                    // Reflection reaches createInsecureRfcommSocket(int) with a fixed channel
                    // instead of a service lookup; any reflection failure is only printed and
                    // leaves tmp null for the fallback below.
                    tmp = (BluetoothSocket) m.invoke(device, 6);
                } catch (SecurityException | NoSuchMethodException | 
						IllegalArgumentException | IllegalAccessException | 
						InvocationTargetException e) {
                    e.printStackTrace();
                } 
				
				Log.d(reader.tag, "DeviceDependency:shouldUseFixChannel");
            } else if (DeviceCompat.shouldUseSecure()) {
                Log.d(reader.tag, "DeviceDependency:shouldUseSecure");
                tmp = device.createRfcommSocketToServiceRecord(BluetoothConfig.SERVICE_UUID);
            } else {
                Log.d(reader.tag, "DeviceDependency:else");
                tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothConfig.SERVICE_UUID);
            }

            // Fallback for when the chosen strategy returned no socket: SDK 10 and newer get the
            // insecure service-record socket.
            if (tmp == null) {
                if (Build.VERSION.SDK_INT >= 10) {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothConfig.SERVICE_UUID);
                } else {
                    tmp = device.createRfcommSocketToServiceRecord(BluetoothConfig.SERVICE_UUID);
                }
            }
        } catch (IOException e) {
            // If any creation call throws, mmSocket stays null and run ends the attempt without
            // connecting.
            Log.e(reader.tag, "create() failed", e);
        }
        mmSocket = tmp;
    }

    @Override
    public void run() {
        Log.i(reader.tag, "BEGIN mConnectThread");
        setName("ConnectThread");

        // 停止设备扫描，提高连接性能
        reader.adapter.cancelDiscovery();
        // The session ends at STATE_LISTEN, which stops the wait loop in connectByAddress.
        if (mmSocket == null) {
            reader.reset();
            reader.stopThreads();
            return;
        }

        // Make a connection to the BluetoothSocket
        try {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            mmSocket.connect();
        } catch (IOException e) {
            // Also reached when cancel closes the socket from another thread while connect() is
            // blocked.
            reader.reset();

            // Close the socket
            try {
                mmSocket.close();
            } catch (IOException e2) {
                Log.e(reader.tag, "unable to close() socket during connection failure", e2);
            }

            reader.stopThreads();
            return;
        }

        // Reset the ConnectThread because we're done
        synchronized (this) {
            // Must be cleared before onSocketConnected, because that method cancels any non-null
            // connectThread, which would close the socket that just connected.
            reader.connectThread = null;
        }

        // Start the connected thread
        reader.onSocketConnected(mmSocket);
    }

    /**
     * Closing makes a blocked connect() in run throw, so the thread exits through the failure
     * path; does nothing when creation failed.
     */
    public void cancel() {
        if (mmSocket == null) {
            return;
        }
        try {
            mmSocket.close();
        } catch (IOException e) {
            Log.e(reader.tag, "close() of connect socket failed", e);
        }
    }
}
