/*
 * Receives every Log2 call; the int it returns goes straight to the caller.
 */
package com.dorroro.bridge;

public abstract interface LogWriter {
    public abstract int write(int level, String tag, String msg, Throwable tr);
}
