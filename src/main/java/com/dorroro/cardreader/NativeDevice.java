/*
 * Declares native calls that each take an int handle first; send is overloaded for three ints, a
 * ByteArray, text, a whole byte array or a range of one.
 */
package com.dorroro.cardreader;

import com.dorroro.bridge.ByteArray;

/**
 * Holds no state, so every result comes from the native side.
 */
class NativeDevice {

    public native int readStatus(int handle);

    public native int send(int handle, int i2, int i3, int i4);

    public native int send(int handle, int i2, ByteArray byteArray);

    public native int send(int handle, int i2, String text);

    public native int send(int handle, int i2, byte[] bytes);

    public native int send(int handle, int i2, byte[] bytes, int offset, int length);

    public native int send(int handle, ByteArray byteArray);

    public native int send(int handle, String text);

    public native int readVersion(int handle);

    public native int sendSecure(int handle, int i2, int i3, int i4);

    public native int readMode(int handle);

    public native boolean isIdle(int handle);
}
