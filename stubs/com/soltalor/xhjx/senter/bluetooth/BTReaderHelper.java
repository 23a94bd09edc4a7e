package com.soltalor.xhjx.senter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the Senter reader SDK's Bluetooth helper (a vendor library, and the reader is a
 * device). It talks to the reader over an RFCOMM serial socket: read() sends the line "READ" and
 * answers the reader's one-line reply, the decoded card as JSON or a short error code. Progress
 * goes to the screen's handler with the SDK's message codes (112 connected, 113 failed, 10000001
 * reading, 129 read failed). The decoding server's address and port are kept; the reader here
 * answers decoded data itself.
 */
public class BTReaderHelper {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final Handler handler;
    private String serverAddress;
    private int serverPort;
    private BluetoothSocket socket;

    public BTReaderHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public boolean openBlueConnect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            handler.obtainMessage(113, address).sendToTarget();
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP);
            socket.connect();
            handler.obtainMessage(112, device.getName() == null ? address : device.getName()).sendToTarget();
            return true;
        } catch (IOException e) {
            socket = null;
            handler.obtainMessage(113, address).sendToTarget();
            return false;
        }
    }

    public String read() {
        if (!isConnected()) {
            return null;
        }
        handler.sendEmptyMessage(10000001);
        try {
            OutputStream out = socket.getOutputStream();
            out.write("READ\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return in.readLine();
        } catch (IOException e) {
            handler.sendEmptyMessage(129);
            return null;
        }
    }

    public void closeBlueConnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
