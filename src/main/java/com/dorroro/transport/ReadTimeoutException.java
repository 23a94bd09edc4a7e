package com.dorroro.transport;

import java.io.IOException;

/**
 * A read that did not get the bytes it asked for in time.
 */
public class ReadTimeoutException extends IOException {
    public ReadTimeoutException(String message) {
        super(message);
    }
}
