package com.pos.sdk;

import android.util.Log;

/** Stand-in for the POS terminal SDK's logger: writes to android.util.Log. */
public class PosLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
