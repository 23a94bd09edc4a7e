/*
 * Routes tagged log calls at six levels to a replaceable LogWriter. The default writer filters
 * through isLoggable, then calls the matching android.util.Log method, using the Throwable
 * overload when one is given. setSink swaps in another writer, which then gets every call
 * unfiltered. The filter uses minLevel, 0 until setMinLevel changes it, and drops levels below
 * warn when the product type equals DeviceInfo2.TYPE_ONE.
 */
package com.dorroro.bridge;

import android.util.Log;

public class Log2 {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_WTF = 5;
    private static int minLevel;
    /**
     * Read once during class initialization and never reread.
     */
    private static int productType = DeviceInfo2.readProductType();
    private static LogWriter sink = new LogWriter() {
        @Override
        public int write(int level, String tag, String msg, Throwable tr) {
            // A level outside 0 to 5 is filtered by minLevel alone. It then falls out of both
            // switches and returns 0 with nothing logged.
            if (!Log2.isLoggable(level))
                return 0;
            if (tr != null)
                switch (level) {
                    case LEVEL_VERBOSE:
                        return Log.v(tag, msg, tr);
                    case LEVEL_DEBUG:
                        return Log.d(tag, msg, tr);
                    case LEVEL_INFO:
                        return Log.i(tag, msg, tr);
                    case LEVEL_WARN:
                        return Log.w(tag, msg, tr);
                    case LEVEL_ERROR:
                        return Log.e(tag, msg, tr);
                    case LEVEL_WTF:
                        return Log.wtf(tag, msg, tr);
                }
            else
                switch (level) {
                    case LEVEL_VERBOSE:
                        return Log.v(tag, msg);
                    case LEVEL_DEBUG:
                        return Log.d(tag, msg);
                    case LEVEL_INFO:
                        return Log.i(tag, msg);
                    case LEVEL_WARN:
                        return Log.w(tag, msg);
                    case LEVEL_ERROR:
                        return Log.e(tag, msg);
                    case LEVEL_WTF:
                        return Log.wtf(tag, msg);
                }
            return 0;
        }
    };

    public static int verbose(String tag, String msg) {
        return sink.write(LEVEL_VERBOSE, tag, msg, null);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_VERBOSE, tag, msg, tr);
    }

    /**
     * No range check: a value above 5 silences the default writer, and 0 or less lets every level
     * through unless the product type check drops it.
     */
    public static void setMinLevel(int level) {
        minLevel = level;
    }

    /**
     * Null is ignored, so sink is never null. The level methods call the writer directly, so a
     * replacement must call isLoggable itself to keep the same filtering.
     */
    public static void setSink(LogWriter writer) {
        if (writer == null)
            return;
        sink = writer;
    }

    public static int debug(String tag, String msg) {
        return sink.write(LEVEL_DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_DEBUG, tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return sink.write(LEVEL_WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_WARN, tag, msg, tr);
    }

    /**
     * Package-private, so only writers in this package can reuse this filter.
     */
    static boolean isLoggable(int level) {
        // With productType 1 and minLevel 0, debug is dropped and warn passes. With productType 0
        // and minLevel 3, debug is also dropped.
        if ((productType == DeviceInfo2.TYPE_ONE) && (level < LEVEL_WARN)) {
            return false;
        }

        return level >= minLevel;
    }

    public static int error(String tag, String msg) {
        return sink.write(LEVEL_ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_ERROR, tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return sink.write(LEVEL_INFO, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_INFO, tag, msg, tr);
    }

    public static int wtf(String tag, String msg) {
        return sink.write(LEVEL_WTF, tag, msg, null);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return sink.write(LEVEL_WTF, tag, msg, tr);
    }
}
