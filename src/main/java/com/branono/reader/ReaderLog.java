/*
 * Writes reader log lines under the SRLog tag: info lines only while debug is true, errors always.
 */
package com.branono.reader;

import android.util.Log;

/**
 * 日志类
 */
public class ReaderLog {
    public static boolean debug = false;

    public static void log(String message) {
        if (debug) {
            Log.i("SRLog", message);
        }
    }

    public static void logError(String message) {
        Log.e("SRLog", message);
    }
}
