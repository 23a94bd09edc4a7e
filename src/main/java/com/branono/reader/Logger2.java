package com.branono.reader;

import android.util.Log;

/**
 * Logcat logging under a caller's tag.
 */
public class Logger2 {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }
}
