package com.dorroro.bluetooth2;

/** Decides from the attempt count whether a read tries the servers again. */
public interface RetryPolicy extends com.branono.reader.RetryPolicy {
}
