/*
 * Logging helper that writes messages through Android's Log.e under a bracketed tag, gated by the
 * public logLevel.
 */
package com.dorroro.nfc2;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SenterLog {
    private static boolean logReady;
    /**
     * At Integer.MAX_VALUE the check in error() fails, so nothing is logged until logLevel is set
     * to 5 or lower.
     */
    public static int logLevel = Integer.MAX_VALUE;
    private static boolean enabled = Boolean.valueOf("true").booleanValue();
    private static String logPrefix = "";
    private static int logCount = 0;
    private static int maxLogSize = 6291456;
    private static String logDir = String.valueOf(Environment.getExternalStorageDirectory()) + "/SenterVer";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static String buildTag(String tag) {
        // A null or empty tag falls back to the simple class name of the first stack trace
        // element, so "com.x.Foo" gives "[Foo]".
        if (TextUtils.isEmpty(tag)) {
            if (Thread.currentThread().getStackTrace().length > 0) {
                String className = Thread.currentThread().getStackTrace()[0].getClassName();
                return new StringBuilder("[").append(className.substring(className.lastIndexOf(".") + 1)).append("]").toString();
            }
        }
        return new StringBuilder("[").append(tag).append("]").toString();
    }

    public static final void error(String tag, String msg) {
        if (5 >= logLevel) {
            Log.e(buildTag(tag), msg);
        }
    }
}
