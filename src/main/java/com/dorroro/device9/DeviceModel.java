/*
 * Known reader models plus UNKNOWN; fromName needs the exact constant name, such as ME31_NEW, or
 * it throws IllegalArgumentException.
 */
package com.dorroro.device9;

public enum DeviceModel {

    ME30,
    ME31,
    ME11,
    IM81,
    ME30S,
    ME30C,
    ME31_NEW,
    ME15,
    N900,
    UNKNOWN;

    public static DeviceModel fromName(String name) {
        return Enum.valueOf(DeviceModel.class, name);
    }

    public static DeviceModel[] allValues() {
        return values().clone();
    }
}
