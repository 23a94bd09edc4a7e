// Stand-in for a Bluetooth SPP ID-card reader (a device) on the phone's RFCOMM socket: each write the
// phone makes is one command, which the reader given to attach answers (IdCardStandIn's readers answer
// from a card); the answer is queued for the phone to read. The host's Bluetooth socket is joined to it
// by the tests' shadows (ReaderLinks) and the start (README "Start").
package com.ralvivan.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class SppStandIn {

    public interface Reader {
        byte[] answer(byte[] command);
    }

    public static volatile SppStandIn current;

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

    public final OutputStream out = new OutputStream() {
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

    public final InputStream in = new InputStream() {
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

    /** The phone connected its socket: the reader answers anew. */
    public synchronized void connect() {
        closed = false;
        queue.reset();
        readIndex = 0;
    }

    /** The phone closed its socket: a read waiting for an answer ends. */
    public synchronized void close() {
        closed = true;
        notifyAll();
    }
}
