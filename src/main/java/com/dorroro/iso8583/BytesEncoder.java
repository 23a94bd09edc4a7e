package com.dorroro.iso8583;

/**
 * Encodes a field length into its length prefix.
 */
public abstract class BytesEncoder {
    protected abstract byte[] encode(int length);
}
