package com.dorroro.bluetooth2;

/** Told each state code of a reader, as com.branono.reader.StateListener. */
public interface StateListener extends com.branono.reader.StateListener {
}
