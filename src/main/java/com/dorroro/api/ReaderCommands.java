/*
 * Declares a reader command set. Synchronous calls return byte arrays or ints, while callback
 * variants deliver results through a ReaderCallback; there are also open, close, power and
 * disconnect calls. Every member may throw Exception.
 */
package com.dorroro.api;

public interface ReaderCommands {
    byte getStatusByte(byte code) throws Exception;

    int sendFrame(byte cmd, byte[] data) throws Exception;

    void reset() throws Exception;

    void readWithCallback(byte addr, byte len, ReaderCallback callback) throws Exception;

    void sendWithCallback(byte flag, byte seq, byte[] data, ReaderCallback callback) throws Exception;

    void readAsync(byte len, ReaderCallback callback) throws Exception;

    /**
     * Registers a callback on its own, apart from the callbacks that readWithCallback,
     * sendWithCallback, readAsync, sendAsync and readAsyncTo each take per call.
     */
    void setCallback(ReaderCallback callback) throws Exception;

    void sendAsync(byte[] data, ReaderCallback callback) throws Exception;

    byte[] readData(byte addr, byte len) throws Exception;

    byte[] transceive(byte[] data) throws Exception;

    int sendFrameTo(byte cmd, byte[] data) throws Exception;

    void readAsyncTo(byte len, ReaderCallback callback) throws Exception;

    void writeData(byte[] data) throws Exception;

    byte[] readResponse() throws Exception;

    void disconnect() throws Exception;

    void writeRaw(byte[] data) throws Exception;

    void open() throws Exception;

    /**
     * encrypt, decrypt and computeMac each map one byte array to another.
     */
    byte[] encrypt(byte[] data) throws Exception;

    byte[] readId() throws Exception;

    byte[] decrypt(byte[] data) throws Exception;

    void close() throws Exception;

    byte[] computeMac(byte[] data) throws Exception;

    void powerOn() throws Exception;

    void powerOff() throws Exception;
}
