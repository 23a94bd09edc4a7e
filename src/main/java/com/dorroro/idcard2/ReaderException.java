package com.dorroro.idcard2;

/**
 * Read card does not work
 *
 */
public class ReaderException extends Exception {

    /**
     * Constructor; the message is not stored.
     * @param message
     */
    public ReaderException(String message) {
    }
}
