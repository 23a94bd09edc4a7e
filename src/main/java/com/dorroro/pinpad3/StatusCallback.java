/*
 * Receives status events relayed directly from the queryStatus listener stub.
 */
package com.dorroro.pinpad3;

public interface StatusCallback {
    void onError(int errCode, String message);

    void onStatus(String message);

    void onDone();
}
