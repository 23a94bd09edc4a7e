package com.dorroro.cardreader;

import com.dorroro.bridge.ByteUtils2;

public class CardNative {

    public static final int CODE_A = 1;

    public static final int CODE_B = 2;

    public static final int CODE_C = 3;

    public static final int CODE_D = 4;

    public static final int CODE_E = 5;

    public static final int CODE_F = 6;

    public static final int CODE_G = 10;

    public static final int CODE_H = 7;

    public static final int CODE_I = 8;

    public static final int CODE_J = 9;

    public static final int CODE_K = 78;

    public static final int CODE_L = 69;

    public static final int CODE_M = 79;

    public static final int CODE_N = 7;

    public static final int CODE_O = 8;

    public static final int CODE_P = 0;

    public static final int CODE_Q = 139;

    public static final int CODE_R = 138;

    public static final int CODE_S = 1;

    public static final int CODE_T = 141;

    static {
        // Loaded when the class initializes; the native methods below cannot be called until this
        // succeeds.
        System.loadLibrary("eptand_jni");
    }

    private String deviceName;

    private int lastError;

    public CardNative(String deviceName) {
        this.deviceName = deviceName;
    }

    public native int initialize();

    public native int configure(int i, int i2, int i3);

    public native int readWithTimeout(byte[] buffer, int timeoutMs);

    /**
     * Passes a copy of buffer[offset, offset + length) and timeoutMs to the native read.
     */
    public int readBlock(byte[] buffer, int offset, int length, int timeoutMs) {
        byte[] subBytes = ByteUtils2.subBytes(buffer, offset, length);
        // Rejects a range that does not fit in buffer before any native call.
        if (subBytes.length != length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int readData = readWithTimeout(subBytes, timeoutMs);
        // Only a positive result is taken as the byte count to copy back at offset. Zero or
        // negative leaves buffer untouched.
        if (readData > 0) {
            System.arraycopy(subBytes, 0, buffer, offset, readData);
        }
        return readData;
    }

    public native boolean a(boolean z);

    public native int prepareRead();

    public native int b(byte[] buffer, int i);

    /**
     * Checks the bounds, then passes a copy of buffer[offset, offset + length) and i3 to b.
     */
    public int writeBlock(byte[] buffer, int offset, int length, int i3) {
        byte[] subBytes = ByteUtils2.subBytes(buffer, offset, length);
        if (subBytes.length != length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return b(subBytes, i3);
    }

    public native int shutdown();
}
