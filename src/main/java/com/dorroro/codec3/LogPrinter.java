/*
 * Formats one LogRecord as a single text line, prints it to standard output and returns it;
 * Logger2 enqueues it to the file logger as the log entry.
 */
package com.dorroro.codec3;

import com.dorroro.logging3.LogEntry;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.HexUtil;

import java.util.Date;

class LogPrinter implements LogEntry {
    private int level = 3;
    private LogRecord record;

    public LogPrinter(LogRecord rec, int level) {
        this.record = rec;
        this.level = level;
    }

    @Override
    public String getCategory() {
        return Logger2.TAG;
    }

    @Override
    public String toLogLine() {
        Object message = record.getPayload();
        Throwable exception = record.getThrowable();
        if (message instanceof byte[]) {
            byte[] data = (byte[]) message;
            // A byte payload is shown as its length followed by hex of the range 0 to 32, not the
            // whole array.
            message = "(" + data.length + ")\r\n" + HexUtil.toHexRange(data, 0, 32);
        }
        String formattedPayload;
        try {
            formattedPayload = ArrayFormatter.format(message);
        } catch (Exception e) {
            formattedPayload = String.valueOf(message);
        }

        String logline = Logger2.TIME_FORMAT.format(new Date()) + " "
                + (
                level == 0 ? "I" : level == 1 ? "D" : level == 2 ? "W" : level == 3 ? "E" : "N"
        ) + " " + "[" + String.valueOf(record.getTimestamp()).substring(9) + "] "
                + record.getTag() + "\t" + formattedPayload +
                (exception == null ? "" : "\r\n" + ArrayFormatter.stackTrace(exception));

        System.out.println(logline);
        return logline;
    }
}
