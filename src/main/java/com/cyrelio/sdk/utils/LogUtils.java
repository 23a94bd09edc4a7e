package com.cyrelio.sdk.utils;

import android.util.Log;

/** The SDK's log, on android.util.Log under one tag; off until setDebug(true). */
public class LogUtils {
    private static final String TAG = "KaerSdk";
    private static boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void w(String msg) {
        if (debug) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (debug) Log.e(TAG, msg, tr);
    }
}
