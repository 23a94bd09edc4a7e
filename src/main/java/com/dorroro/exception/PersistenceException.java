/*
 * Exception the DAO layer throws, with or without a message; it extends LoggedException.
 */
package com.dorroro.exception;

import com.dorroro.exception4.LoggedException;

public class PersistenceException extends LoggedException {
    private static final long serialVersionUID2 = 7887261278241877779L;

    public PersistenceException() {
    }

    public PersistenceException(String message) {
        super(message);
    }
}
