package com.dorroro.cardreader;

import com.dorroro.bridge.ByteArray;

/**
 * Native entry points only. Calls fail with UnsatisfiedLinkError unless a library providing them
 * is loaded.
 */
class NativeDevice {

    public native int readStatus(int i);

    public native int send(int i, int i2, int i3, int i4);

    public native int send(int i, int i2, ByteArray byteArray);

    public native int send(int i, int i2, String str);

    public native int send(int i, int i2, byte[] bArr);

    public native int send(int i, int i2, byte[] bArr, int offset, int i4);

    public native int send(int i, ByteArray byteArray);

    public native int send(int i, String str);

    public native int readVersion(int i);

    public native int sendSecure(int i, int i2, int i3, int i4);

    public native int readMode(int i);

    public native boolean isIdle(int i);
}
