/*
 * Listener that ResultCallbackStub calls with each reported code and byte array.
 */
package com.dorroro.emv2;

public interface ResultCallback {
    void onResult(int result, byte[] data);
}
