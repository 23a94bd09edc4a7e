package com.renletro.reader;

/** Called with a numeric state code each time a reader's state changes. */
public interface StateListener extends com.branono.reader.StateListener {
}
