package com.cyrelio.sdk;

/** A byte queue for the data that comes off the reader link. */
public class DataTransfer {
    private byte[] buffer;
    private int length;

    public DataTransfer(int capacity) {
        buffer = new byte[capacity];
    }

    public synchronized void AddData(byte[] data, int count) {
        if (length + count > buffer.length) {
            byte[] bigger = new byte[Math.max(buffer.length * 2, length + count)];
            System.arraycopy(buffer, 0, bigger, 0, length);
            buffer = bigger;
        }
        System.arraycopy(data, 0, buffer, length, count);
        length += count;
    }

    public synchronized int GetDataLen() {
        return length;
    }

    /** Takes count bytes off the front into target; the count taken. */
    public synchronized int ReadMultiData(byte[] target, int count) {
        int taken = Math.min(count, length);
        System.arraycopy(buffer, 0, target, 0, taken);
        System.arraycopy(buffer, taken, buffer, 0, length - taken);
        length -= taken;
        return taken;
    }
}
