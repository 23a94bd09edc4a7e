package com.renletro.logging;

import com.branono.logging.TaggedMessage;

/** One log line (the entries joined) for the daily file named by the tag, as TaggedMessage. */
public class LogEntry extends TaggedMessage {
    public LogEntry(String tag, String... entries) {
        super(tag, entries);
    }
}
