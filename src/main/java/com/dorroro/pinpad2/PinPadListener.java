/*
 * Declares the callbacks a listener implements to receive start, data, error and finish events of
 * a pin pad operation.
 */
package com.dorroro.pinpad2;

public interface PinPadListener {
    void onStart();

    void onError(byte code, String message);

    void onData(byte[] data);

    void onFinish();
}
