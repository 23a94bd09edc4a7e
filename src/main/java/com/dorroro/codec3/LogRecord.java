/*
 * Holds the level, payload, tag, optional throwable and creation time of one log message; the
 * setters return this for chaining, and the timestamp is taken when the record is constructed.
 */
package com.dorroro.codec3;

public class LogRecord {
    private int level;
    private Object payload;
    private String tag = "";
    private long timestamp = System.currentTimeMillis();
    private Throwable throwable;

    /**
     * Package-private, so records are created only inside this package, as Logger2 does.
     */
    LogRecord() {
    }

    public int getLevel() {
        return level;
    }

    public LogRecord setLevel(int level) {
        this.level = level;
        return this;
    }

    public LogRecord setPayload(Object message) {
        this.payload = message;
        return this;
    }

    /**
     * A tag set on the record that Logger2 returns shows up only if it is set before the queued
     * LogPrinter formats the line.
     */
    public LogRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Notes where the logged bytes went or came from, printed as the record's tag. */
    public LogRecord info(String note) {
        return setTag(note);
    }

    public LogRecord setThrowable(Throwable e) {
        this.throwable = e;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
