/*
 * Opens the RFCOMM socket to a reader on its own thread and reports the result to the owning
 * BluetoothReader2. The constructor picks how the socket is created, and run blocks in connect().
 * On success the socket goes to owner.startConnectedThread; on failure the owner is set idle and
 * cancelConnecting is called. cancel closes the socket, which also unblocks a pending connect().
 */
package com.branono.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ConnectThread extends Thread {
    final BluetoothReader2 owner;
    private final BluetoothSocket socket;

    public ConnectThread(BluetoothReader2 owner, BluetoothDevice device) {
        this.owner = owner;
        BluetoothSocket tmp = null;
        try {
            // The choice depends on DeviceCompat: a reflective insecure socket on a fixed channel,
            // a secure socket, or an insecure one, the last two for BluetoothReader3.SPP_UUID.
            if (DeviceCompat.shouldUseFixChannel()) {
                Log.i(owner.TAG, "DeviceDependency:" + "shouldUseFixChannel");
                try {
                    // Reflection reaches a BluetoothDevice method outside the public SDK; any
                    // failure is logged and leaves tmp null.
                    Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{Integer.TYPE});
                    tmp = (BluetoothSocket) m.invoke(device, new Object[]{Integer.valueOf(6)});
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchMethodException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (InvocationTargetException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Log.i(owner.TAG, "DeviceDependency:" + "shouldUseFixChannel");
            } else if (DeviceCompat.shouldUseSecure()) {
                Log.i(owner.TAG, "DeviceDependency:" + "shouldUseSecure");
                tmp = device.createRfcommSocketToServiceRecord(BluetoothReader3.SPP_UUID);
            } else {
                Log.i(owner.TAG, "DeviceDependency:" + "else");
                tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothReader3.SPP_UUID);
            }
            // Falls back by SDK level when the chosen way produced no socket.
            if (tmp == null) {
                if (Build.VERSION.SDK_INT >= 10) {
                    /** android 2.3.3+ */
                    tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothReader3.SPP_UUID);//其中SPP_UUID表示你的程序实现的功能的 UUID
                } else {
                    /** android 2.3以下则使用 */
                    tmp = device.createRfcommSocketToServiceRecord(BluetoothReader3.SPP_UUID);
                }
            }
        } catch (IOException e6) {
            // socket stays null on failure, and run then sets the owner idle.
            Log.e(owner.TAG, "create() failed", e6);
        }
        this.socket = tmp;
    }

    public void cancel() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
            Log.e(this.owner.TAG, "close() of connect socket failed", e);
        }
    }

    @Override
    public void run() {
        Log.i(this.owner.TAG, "BEGIN mConnectThread");
        setName("ConnectThread");
        // Discovery is cancelled first because an ongoing scan slows a Bluetooth connection.
        this.owner.adapter.cancelDiscovery();
        if (this.socket == null) {
            this.owner.setIdle();
            return;
        }
        try {
            this.socket.connect();
        } catch (IOException e) {
            // The owner first goes idle, then cancelConnecting sets state 1, which ends connect's
            // wait with -1.
            this.owner.setIdle();
            try {
                this.socket.close();
            } catch (IOException e2) {
                Log.e(this.owner.TAG, "unable to close() socket during connection failure", e2);
            }
            this.owner.cancelConnecting();
            return;
        }
        synchronized (this) {
            // Clearing the owner's field first keeps startConnectedThread from cancelling this
            // thread, which would close the socket being handed over. The lock is this thread
            // object, not the owner.
            this.owner.connectThread = null;
        }
        this.owner.startConnectedThread(this.socket);
    }
}
