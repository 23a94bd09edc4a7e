package com.dorroro.keymanager;

/**
 * Adds open, close and reset calls to the whole KeyManager contract.
 */
public interface ExtendedKeyManager extends KeyManager {
    void open();
    void close();
    void reset();
}
