package com.dorroro.bridge;

import android.util.Log;

public class Log2 {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_WTF = 5;
    /**
     * Defaults to 0, so every level is logged until setMinLevel raises it.
     */
    private static int minLevel;
    /**
     * Read once at class initialization. When it equals 1, everything below WARN is suppressed
     * regardless of minLevel.
     */
    private static int configLevel = DeviceInfo2.readProductType();
    /**
     * The default sink maps levels 0..5 onto android.util.Log. Any other level writes nothing and
     * returns 0.
     */
    private static LogWriter sink = new LogWriter() {
        @Override
        public int write(int level, String tag, String msg, Throwable tr) {
            // Filtering happens only inside this default sink, so a writer installed through
            // setSink must do its own level checks.
            if (!Log2.isLoggable(level))
                return 0;
            if (tr != null)
                switch (level) {
                    case 0:
                        return Log.v(tag, msg, tr);
                    case 1:
                        return Log.d(tag, msg, tr);
                    case 2:
                        return Log.i(tag, msg, tr);
                    case 3:
                        return Log.w(tag, msg, tr);
                    case 4:
                        return Log.e(tag, msg, tr);
                    case 5:
                        return Log.wtf(tag, msg, tr);
                }
            else
                switch (level) {
                    case 0:
                        return Log.v(tag, msg);
                    case 1:
                        return Log.d(tag, msg);
                    case 2:
                        return Log.i(tag, msg);
                    case 3:
                        return Log.w(tag, msg);
                    case 4:
                        return Log.e(tag, msg);
                    case 5:
                        return Log.wtf(tag, msg);
                }
            return 0;
        }
    };

    public static int verbose(String tag, String msg) {
        return sink.write(0, tag, msg, null);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return sink.write(0, tag, msg, tr);
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    /**
     * A null writer is ignored and the previous sink stays in place.
     */
    public static void setSink(LogWriter writer) {
        if (writer == null)
            return;
        sink = writer;
    }

    public static int debug(String tag, String msg) {
        return sink.write(1, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return sink.write(1, tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return sink.write(3, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return sink.write(3, tag, msg, tr);
    }

    static boolean isLoggable(int level) {
        // With configLevel 1 and minLevel 0, debug is dropped and warn passes. With configLevel 0
        // and minLevel 3, debug is also dropped.
        if ((configLevel == 1) && (level < 3)) {
            return false;
        }

        return level >= minLevel;
    }

    public static int error(String tag, String msg) {
        return sink.write(4, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return sink.write(4, tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return sink.write(2, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return sink.write(2, tag, msg, tr);
    }

    public static int wtf(String tag, String msg) {
        return sink.write(5, tag, msg, null);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return sink.write(5, tag, msg, tr);
    }
}
