package com.dorroro.bluetooth2;

/** Told of each attempt on a decoding server: its host, port and the attempt's number. */
public interface ProgressListener extends com.branono.reader.ProgressListener {
}
