/*
 * A single-method callback that receives an int code and a byte array.
 */
package com.dorroro.api;

public interface ReaderCallback {
    void onData(int code, byte[] data);
}
