package com.renletro.logging;

import com.branono.logging.Logger2;

/** Writes log entries to the daily files through com.branono.logging.Logger2's file writer. */
public class LogWriter {

    /** Makes sure the file writer runs, as after a change of the log tag. */
    public void reset() {
        Logger2.startWriter();
    }

    public void write(LogEntry entry) {
        Logger2.startWriter();
        Logger2.enqueue(entry);
    }
}
