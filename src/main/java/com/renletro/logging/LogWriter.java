package com.renletro.logging;

import com.branono.logging.Logger2;

/** Writes log entries to the daily files through com.branono.logging.Logger2's file writer. */
public class LogWriter {

    /** After a change of the log tag: each entry picks its file by its own tag, so nothing is kept. */
    public void reset() {
    }

    public void write(LogEntry entry) {
        Logger2.startWriter();
        Logger2.enqueue(entry);
    }
}
