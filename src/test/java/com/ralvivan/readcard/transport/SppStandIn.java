package com.ralvivan.readcard.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A Bluetooth SPP reader for the tests: each write the phone makes is one command, and the
 * device's answer is queued for the phone to read. Tests that use it run with
 * {@code @Config(shadows = {SppStandIn.Device.class, SppStandIn.Socket.class})}.
 */
public final class SppStandIn {

    public interface Reader {
        byte[] answer(byte[] command);
    }

    private static volatile SppStandIn current;

    public final List<byte[]> commands = new ArrayList<>();
    private final Reader reader;
    private final ByteArrayOutputStream queue = new ByteArrayOutputStream();
    private int readIndex;
    private boolean closed;

    private SppStandIn(Reader reader) {
        this.reader = reader;
    }

    public static SppStandIn attach(Reader reader) {
        current = new SppStandIn(reader);
        return current;
    }

    private synchronized void command(byte[] command) {
        commands.add(command);
        byte[] answer = reader.answer(command);
        if (answer != null) {
            queue.write(answer, 0, answer.length);
            notifyAll();
        }
    }

    private final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            byte[] command = new byte[len];
            System.arraycopy(b, off, command, 0, len);
            command(command);
        }
    };

    private final InputStream in = new InputStream() {
        @Override
        public int available() {
            synchronized (SppStandIn.this) {
                return queue.size() - readIndex;
            }
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            synchronized (SppStandIn.this) {
                while (available() == 0 && !closed) {
                    try {
                        SppStandIn.this.wait();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                if (available() == 0) {
                    throw new IOException("socket closed");
                }
                int count = Math.min(len, available());
                System.arraycopy(queue.toByteArray(), readIndex, b, off, count);
                readIndex += count;
                return count;
            }
        }
    };

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
            return Shadow.newInstanceOf(BluetoothSocket.class);
        }

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            return Shadow.newInstanceOf(BluetoothSocket.class);
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Socket extends ShadowBluetoothSocket {
        @Implementation
        protected InputStream getInputStream() {
            return current.in;
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return current.out;
        }

        @Implementation
        protected void close() throws IOException {
            super.close();
            synchronized (current) {
                current.closed = true;
                current.notifyAll();
            }
        }
    }
}
