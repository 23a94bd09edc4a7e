/*
 * Static entry points build a LogRecord at a given level, wrap it with that level in a LogPrinter,
 * hand it to FileLogger's queue, and return the record so callers can attach a tag. Formatting
 * happens in LogPrinter, which reads TAG and TIME_FORMAT from here.
 */
package com.dorroro.codec3;

import java.text.SimpleDateFormat;

import com.dorroro.logging3.FileLogger;

public class Logger2 {
    /**
     * These values must match the letter mapping in LogPrinter: 0 is I, 1 is D, 2 is W and 3 is E.
     */
    private static final int LEVEL_INFO = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_ERROR = 3;
    static String TAG = "Service";
    static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    public static LogRecord info(String message) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_INFO)
                .setPayload(message);

        submit(rec, LEVEL_INFO);
        return rec;
    }

    public static LogRecord error(String message, Throwable e) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_ERROR)
                .setPayload(message)
                .setThrowable(e);

        submit(rec, LEVEL_ERROR);
        return rec;
    }

    /**
     * LogPrinter renders byte payloads as the length plus hex; a call with no arguments logs an
     * empty array.
     */
    public static LogRecord info(byte... message) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_INFO)
                .setPayload(message);
        submit(rec, LEVEL_INFO);
        return rec;
    }

    /**
     * A new LogPrinter is created for each record, so each enqueued entry carries its own record
     * and level.
     */
    private static void submit(LogRecord rec, int level) {
        LogPrinter writer = new LogPrinter(rec, level);
        FileLogger.enqueue(writer);
    }

    public static LogRecord debug(String message) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_DEBUG)
                .setPayload(message);
        submit(rec, LEVEL_DEBUG);
        return rec;
    }

    public static LogRecord debug(byte... message) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_DEBUG)
                .setPayload(message);
        submit(rec, LEVEL_DEBUG);
        return rec;
    }

    public static LogRecord warn(String message) {
        LogRecord rec = new LogRecord()
                .setLevel(LEVEL_WARN)
                .setPayload(message);
        submit(rec, LEVEL_WARN);
        return rec;
    }
}
