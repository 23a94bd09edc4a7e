/*
 * Checked exception for framework failures, offering the four usual constructors for combinations
 * of message and cause.
 */
package com.dorroro.web2;

public class FrameworkException extends Exception {

    public FrameworkException() {
    }

    public FrameworkException(String message) {
        super(message);
    }

    public FrameworkException(Throwable cause) {
        super(cause);
    }

    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
