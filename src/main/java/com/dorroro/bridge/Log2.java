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
        public int write(int paramInt, String paramString1, String paramString2, Throwable paramThrowable) {
            // Filtering happens only inside this default sink, so a writer installed through
            // setSink must do its own level checks.
            if (!Log2.isLoggable(paramInt))
                return 0;
            if (paramThrowable != null)
                switch (paramInt) {
                    case 0:
                        return Log.v(paramString1, paramString2, paramThrowable);
                    case 1:
                        return Log.d(paramString1, paramString2, paramThrowable);
                    case 2:
                        return Log.i(paramString1, paramString2, paramThrowable);
                    case 3:
                        return Log.w(paramString1, paramString2, paramThrowable);
                    case 4:
                        return Log.e(paramString1, paramString2, paramThrowable);
                    case 5:
                        return Log.wtf(paramString1, paramString2, paramThrowable);
                }
            else
                switch (paramInt) {
                    case 0:
                        return Log.v(paramString1, paramString2);
                    case 1:
                        return Log.d(paramString1, paramString2);
                    case 2:
                        return Log.i(paramString1, paramString2);
                    case 3:
                        return Log.w(paramString1, paramString2);
                    case 4:
                        return Log.e(paramString1, paramString2);
                    case 5:
                        return Log.wtf(paramString1, paramString2);
                }
            return 0;
        }
    };

    public static int verbose(String paramString1, String paramString2) {
        return sink.write(0, paramString1, paramString2, null);
    }

    public static int verbose(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(0, paramString1, paramString2, paramThrowable);
    }

    public static void setMinLevel(int paramInt) {
        minLevel = paramInt;
    }

    /**
     * A null writer is ignored and the previous sink stays in place.
     */
    public static void setSink(LogWriter paramLogWriter) {
        if (paramLogWriter == null)
            return;
        sink = paramLogWriter;
    }

    public static int debug(String paramString1, String paramString2) {
        return sink.write(1, paramString1, paramString2, null);
    }

    public static int debug(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(1, paramString1, paramString2, paramThrowable);
    }

    public static int warn(String paramString1, String paramString2) {
        return sink.write(3, paramString1, paramString2, null);
    }

    public static int warn(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(3, paramString1, paramString2, paramThrowable);
    }

    static boolean isLoggable(int paramInt) {
        // With configLevel 1 and minLevel 0, debug is dropped and warn passes. With configLevel 0
        // and minLevel 3, debug is also dropped.
        if ((configLevel == 1) && (paramInt < 3)) {
            return false;
        }

        return paramInt >= minLevel;
    }

    public static int error(String paramString1, String paramString2) {
        return sink.write(4, paramString1, paramString2, null);
    }

    public static int error(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(4, paramString1, paramString2, paramThrowable);
    }

    public static int info(String paramString1, String paramString2) {
        return sink.write(2, paramString1, paramString2, null);
    }

    public static int info(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(2, paramString1, paramString2, paramThrowable);
    }

    public static int wtf(String paramString1, String paramString2) {
        return sink.write(5, paramString1, paramString2, null);
    }

    public static int wtf(String paramString1, String paramString2, Throwable paramThrowable) {
        return sink.write(5, paramString1, paramString2, paramThrowable);
    }
}
