package com.dorroro.config2;

import android.os.Build;

/**
 * Tells which terminal platform the program runs on, from the device model: 1 for the M90
 * (the MID socket devices), 2 for the r16 (the v8 devices), 0 for any other.
 */
public class DeviceChecker {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_M90 = 1;
    public static final int TYPE_R16 = 2;

    private static final DeviceChecker instance = new DeviceChecker();

    public static DeviceChecker getInstance() {
        return instance;
    }

    public int detectType() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        if (model.contains("M90")) {
            return TYPE_M90;
        }
        if (model.contains("R16")) {
            return TYPE_R16;
        }
        return TYPE_UNKNOWN;
    }
}
