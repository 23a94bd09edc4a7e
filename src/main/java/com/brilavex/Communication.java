package com.brilavex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

/** The reader's Bluetooth serial port (SPP) link. */
public class Communication {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public boolean bCcOk = false;
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;

    public Communication(String mac) throws IOException {
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        bCcOk = true;
    }

    public void SendMessage(byte[] data, int length) throws IOException {
        out.write(data, 0, length);
        out.flush();
    }

    /**
     * Reads up to length bytes within timeOut ms: recvData and recvBuffLen hold what came, and
     * the map is empty when nothing came.
     */
    public HashMap<String, Object> ReceiveMessage(int length, int timeOut) throws IOException {
        HashMap<String, Object> result = new HashMap<String, Object>();
        byte[] data = new byte[length];
        int count = 0;
        long deadline = SystemClock.uptimeMillis() + timeOut;
        while (count < length && SystemClock.uptimeMillis() < deadline) {
            if (in.available() > 0) {
                count += in.read(data, count, length - count);
            } else {
                SystemClock.sleep(5);
            }
        }
        if (count > 0) {
            result.put("recvData", data);
            result.put("recvBuffLen", count);
        }
        return result;
    }

    /** Drops what the reader sent before. */
    public void ClearBuff() {
        try {
            while (in.available() > 0) {
                in.skip(in.available());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Destroy() {
        bCcOk = false;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
