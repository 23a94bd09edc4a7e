/*
 * Callback for raw reply bytes, used by ManagerCallback when text decoding fails.
 */
package com.dorroro.cardreader;

public interface ByteArrayListener {
    void onBytes(byte[] payload);
}
