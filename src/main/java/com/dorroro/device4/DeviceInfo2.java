/*
 * Placeholder whose constructor and getCode always throw RuntimeException.
 */
package com.dorroro.device4;

/** 仅作为Stub */
public class DeviceInfo2 {
    public DeviceInfo2() {
        throw new RuntimeException("Stub!");
    }

    public int getCode() {
        throw new RuntimeException("Stub!");
    }
}
