package com.renletro.reader;

/** Told of each attempt on a decoding server. */
public interface ProgressListener {
    void onAttempt(String host, int port, int attempt);

    void onConnecting(String host, int port, int attempt);
}
