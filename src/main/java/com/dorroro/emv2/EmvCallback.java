/*
 * Listener that EmvCallbackStub calls with each reported code and byte array.
 */
package com.dorroro.emv2;

public interface EmvCallback {
    void onResult(int result, byte[] data);
}
