package com.dorroro.emv9;

/**
 * Receives the events of an EmvKernel (registerHandler).
 */
public interface EventHandler {
}
