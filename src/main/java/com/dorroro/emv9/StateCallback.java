package com.dorroro.emv9;

/**
 * Told of the state changes of an EmvKernel (addCallback).
 */
public interface StateCallback {
}
