package com.dorroro.service;

import android.content.Context;
import android.net.LocalSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Stand-in for the terminal's "k21_service" system service and the K21 security module behind
 * its local socket (a device). openSocket hands out a socket whose far end is this module: it
 * answers a status query (A7) and a transaction time (A0 hi lo) with F1 (prepared), or F2 while
 * it is made busy; it answers each command frame with a frame whose result byte is 0 and whose
 * data is the command's payload (a loopback module); expire() reports the transaction time out
 * (F4).
 * Its serial side (isValid, configure, read, write) is the UART to the mPOS behind it: what the
 * host writes collects in {@link #serialOut}, and read takes the bytes the device side puts with
 * {@link #serialIn}, waiting up to readTimeoutMs for each; a short count means a timeout.
 */
public class K21Service {
    public int status;
    public int busyAnswers;
    public int commands;
    private PipedOutputStream toHost;
    public int baudRate;
    public byte[] configuration;
    public long readTimeoutMs = 2000;
    public final java.io.ByteArrayOutputStream serialOut = new java.io.ByteArrayOutputStream();
    private final java.util.concurrent.BlockingQueue<Byte> fromDevice = new java.util.concurrent.LinkedBlockingQueue<Byte>();

    public boolean isValid() {
        return true;
    }

    public int configure(int baudRate, int flags, byte[] configuration) {
        this.baudRate = baudRate;
        this.configuration = configuration;
        return 0;
    }

    public void serialIn(byte[] bytes) {
        for (byte b : bytes) fromDevice.add(b);
    }

    public int read(byte[] buffer, int len, int mode) {
        int n = 0;
        try {
            Byte b;
            while (n < len && (b = fromDevice.poll(readTimeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)) != null) {
                buffer[n++] = b;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return n;
    }

    public synchronized int write(byte[] data, int len, int mode) {
        serialOut.write(data, 0, len);
        return len;
    }

    public int getStatus() {
        return status;
    }

    public LocalSocket openSocket(Context context) throws IOException {
        final PipedInputStream hostIn = new PipedInputStream(4096);
        toHost = new PipedOutputStream(hostIn);
        final PipedInputStream moduleIn = new PipedInputStream(4096);
        final PipedOutputStream hostOut = new PipedOutputStream(moduleIn);
        Thread module = new Thread(new Runnable() {
            public void run() {
                try {
                    serve(moduleIn);
                } catch (IOException e) {
                    // the host closed the link
                }
            }
        });
        module.setDaemon(true);
        module.start();
        return new LocalSocket() {
            public InputStream getInputStream() {
                return hostIn;
            }

            public OutputStream getOutputStream() {
                return hostOut;
            }

            public void close() throws IOException {
                hostOut.close();
                hostIn.close();
            }
        };
    }

    public void expire() throws IOException {
        send(new byte[]{(byte) 0xF4});
    }

    private synchronized void send(byte[] bytes) throws IOException {
        toHost.write(bytes);
        toHost.flush();
    }

    private void serve(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) >= 0) {
            if (b == 0x02) {
                int n = (in.read() << 8) | in.read();
                byte[] payload = new byte[n];
                for (int i = 0; i < n; i++) payload[i] = (byte) in.read();
                in.read();
                in.read();
                commands++;
                byte[] answer = new byte[n + 6];
                answer[0] = 0x02;
                answer[1] = (byte) ((n + 1) >> 8);
                answer[2] = (byte) (n + 1);
                answer[3] = 0;
                System.arraycopy(payload, 0, answer, 4, n);
                answer[n + 4] = 0x03;
                byte check = 0;
                for (int i = 1; i < n + 5; i++) check ^= answer[i];
                answer[n + 5] = check;
                send(answer);
            } else if (b == 0xA7 || b == 0xA0) {
                if (b == 0xA0) {
                    in.read();
                    in.read();
                }
                send(new byte[]{(byte) (busyAnswers-- > 0 ? 0xF2 : 0xF1)});
            }
        }
    }
}
