package com.dorroro.idcard2;

/**
 * Read card does not work
 *
 */
public class ReaderException extends Exception {

    /**
     * Constructor; the message is passed to the superclass.
     * @param message
     */
    public ReaderException(String message) {
        super(message);
    }
}
