package com.pos.sdk.utils;

import com.pos.sdk.PosLog;

/** Stand-in for the POS terminal SDK's helpers: checkVersion only logs which manager started. */
public class PosUtils {
    public static void checkVersion(String manager) {
        PosLog.d("PosUtils", manager + " started");
    }
}
