/*
 * A single-method callback with an int code and a byte array; it has the same shape as
 * ReaderCallback but is a separate type.
 */
package com.dorroro.api;

public interface ReaderSessionCallback {
    void onData(int code, byte[] data);
}
