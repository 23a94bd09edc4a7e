package com.dorroro.cardreader;

import com.dorroro.bridge.ByteArray;

/**
 * Native entry points only. Calls fail with UnsatisfiedLinkError unless a library providing them
 * is loaded.
 */
class NativeDevice {

    public native int a(int i);

    public native int a(int i, int i2, int i3, int i4);

    public native int a(int i, int i2, ByteArray byteArray);

    public native int a(int i, int i2, String str);

    public native int a(int i, int i2, byte[] bArr);

    public native int a(int i, int i2, byte[] bArr, int offset, int i4);

    public native int a(int i, ByteArray byteArray);

    public native int a(int i, String str);

    public native int b(int i);

    public native int b(int i, int i2, int i3, int i4);

    public native int c(int i);

    public native boolean d(int i);
}
