/*
 * Receives PIN entry results, which runAsync delivers on the main thread.
 */
package com.dorroro.pinpad3;

public interface ResultCallback {
    void onResult(byte[] bytes);

    void onComplete();

    void onErrorCode(int error);

    void onErrorMessage(int err, String errMsg);
}
