/*
 * Receives pin pad outcomes: success, an error status with message, data bytes, or finish.
 */
package com.dorroro.pinpad2;

public interface PinPadCallback {
    void onSuccess();

    void onError(byte status, String message);

    void onData(byte[] data);

    void onFinish();
}
