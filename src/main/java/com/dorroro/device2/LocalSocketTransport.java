/*
 * Transport over a LocalSocket opened by the "k21_service" system service. connect checks the
 * service status, opens the socket and keeps its streams. write, read and clearBuffer need those
 * streams and throw IOException until connect succeeds or after close. Reads poll available()
 * every millisecond until the whole buffer can be filled, then issue a single read.
 */
package com.dorroro.device2;

import android.content.Context;
import android.net.LocalSocket;
import android.os.SystemClock;
import android.util.Log;

import com.dorroro.service.K21Service;
import com.dorroro.util.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 使用Local_Socket方式进行通信处理
 */

public class LocalSocketTransport implements Transport {
    private static final String TAG = "f";
    private static final int DEFAULT_TIMEOUT = 10;

    private K21Service service = null;
    private LocalSocket socket = null;
    private InputStream input = null;
    private OutputStream output = null;

    @Override
    public int connect(Context context) throws IOException {
        service = (K21Service) context.getSystemService("k21_service");

        int k21Status = service.getStatus();
        Log.e(TAG, "{k21Status}" + k21Status);
        // A non-zero service status is returned without opening a socket. DeviceController maps -2
        // and -1 to failure states.
        if (k21Status != 0) {
            return k21Status;
        }

        socket = service.openSocket(context);
        if (socket == null) {
            throw new IOException("Device connect exception");
        }
        input = socket.getInputStream();
        output = socket.getOutputStream();
        return k21Status;
    }

    @Override
    public int readWithTimeout(byte[] response, long timeout, TimeUnit unit) throws IOException, TimeoutException {
        if (input == null) {
            throw new IOException("No socket is connected!");
        }
        int timeoutMillis = (int) unit.toMillis(timeout);
        long start = System.currentTimeMillis();
        int ava = input.available();
        long now = 0;
        // Waits until at least response.length bytes are available. Example: an 8-byte buffer with
        // a 10-second timeout throws TimeoutException if fewer than 8 bytes arrive within about 10
        // 000 ms.
        while (ava < response.length) {
            now = System.currentTimeMillis() - start;
            if (now > timeoutMillis) {
                throw new TimeoutException("Read buffer timeout！");
            }
            SystemClock.sleep(1);
            ava = input.available();
        }
        return input.read(response);
    }

    @Override
    public void close() {
        // The fields are set to null in finally, so later calls report "No socket is connected!"
        // even when closing a stream fails.
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            input = null;
            output = null;
            socket = null;
        }

    }

    @Override
    public void write(byte[] data) throws IOException {
        if (output != null) {
            output.write(data);
        } else {
            throw new IOException("No socket is connected!");
        }
    }

    @Override
    public int read(byte[] response) throws IOException, TimeoutException {
        // Uses the 10-second DEFAULT_TIMEOUT.
        return readWithTimeout(response, DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    @Override
    public void clearBuffer() throws IOException {
        if (input == null) {
            throw new IOException("No socket is connected!");
        }
        // Reads at most 512 bytes per pass; whatever was read is discarded.
        byte[] clear = new byte[512];
        // 连续10次无数据可读时结束，每次读到数据后重新计数
        int i = 10;
        while (i > 0) {
            int ava = input.available();
            if (ava > 0) {
                input.read(clear, 0, ava > clear.length ? clear.length : ava);
                Log.e(TAG, "{clearBuffer}" + HexUtil.toHexString(clear));
                i = 10;
                continue;
            }
            SystemClock.sleep(1);
            i--;
        }
    }
}
