/*
 * Declares a reader session that works mostly through ReaderSessionCallback. readInto, skip,
 * finish and the write variants return nothing and take a callback. exchange, readFor, readTo and
 * readChunk take a callback and also return a byte array. Only start, setMode and parse take no
 * callback.
 */
package com.dorroro.api;

public interface ReaderSession {
    void start() throws Exception;

    void setMode(byte mode) throws Exception;

    void readInto(byte[] buffer, ReaderSessionCallback callback) throws Exception;

    byte[] exchange(byte cmd, byte select, ReaderSessionCallback callback) throws Exception;

    /**
     * readFor and readChunk take a byte named retryCount, whereas readTo takes a byte length.
     */
    byte[] readFor(byte retryCount, ReaderSessionCallback callback) throws Exception;

    byte[] parse(byte[] data) throws Exception;

    void writeInto(byte[] buffer, ReaderSessionCallback callback) throws Exception;

    byte[] readTo(byte length, ReaderSessionCallback callback) throws Exception;

    void writeChunk(byte[] data, ReaderSessionCallback callback) throws Exception;

    byte[] readChunk(byte retryCount, ReaderSessionCallback callback) throws Exception;

    void skip(byte offset, ReaderSessionCallback callback) throws Exception;

    void writeHeader(byte[] data, ReaderSessionCallback callback) throws Exception;

    void writeFooter(byte[] data, ReaderSessionCallback callback) throws Exception;

    void writeBlock(byte[] data, ReaderSessionCallback callback) throws Exception;

    void writeBatch(byte[] data, ReaderSessionCallback callback) throws Exception;

    void writePayload(byte[] data, ReaderSessionCallback callback) throws Exception;

    void finish(byte[] data, ReaderSessionCallback callback) throws Exception;
}
