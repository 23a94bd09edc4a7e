package com.renletro.reader;

import com.branono.reader.RetryPolicy;

/** Decides from the attempt count whether the reader tries the servers again. */
public interface ReaderStateListener extends RetryPolicy {
}
