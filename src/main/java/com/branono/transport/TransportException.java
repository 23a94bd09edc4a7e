package com.branono.transport;

/**
 * The server answered with an error frame (command -2).
 */
public class TransportException extends Exception {
    public TransportException() {
        super();
    }
}
