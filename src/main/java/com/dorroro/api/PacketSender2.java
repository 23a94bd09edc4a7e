/*
 * Declares a sender contract with one start method and eleven send variants. Nine variants take a
 * byte array, two take a single byte, and sendAll and sendBatch take varargs.
 */
package com.dorroro.api;

public interface PacketSender2 {
    void start() throws Exception;

    void sendByte(byte value) throws Exception;

    void sendData(byte[] data) throws Exception;

    void sendSignal(byte signal) throws Exception;

    void sendBlock(byte[] data) throws Exception;

    void sendChunk(byte[] data) throws Exception;

    void sendHeader(byte[] data) throws Exception;

    void sendTrailer(byte[] data) throws Exception;

    void sendAll(byte... data) throws Exception;

    void sendBatch(byte... data) throws Exception;

    void sendPayload(byte[] data) throws Exception;

    void sendFooter(byte[] data) throws Exception;
}
