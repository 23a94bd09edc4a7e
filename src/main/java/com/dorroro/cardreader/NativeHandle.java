/*
 * Wraps an int handle for a device opened by name through native calls, where -1 means no handle.
 */
package com.dorroro.cardreader;

class NativeHandle {
    /**
     * 句柄编号
     */
    private int handle = -1;

    private int value;

    public static NativeHandle open(String deviceName) {
        NativeHandle nativeHandle = new NativeHandle();
        // open returns the new object whatever a returns.
        nativeHandle.a(deviceName, 0);
        return nativeHandle;
    }

    private native boolean a(String deviceName, int i);

    private native boolean e();

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void clearHandle() {
        this.handle = -1;
    }

    public void release() {
        // Calls the native e and leaves handle unchanged.
        e();
    }

    public int getValue() {
        return value;
    }
}
