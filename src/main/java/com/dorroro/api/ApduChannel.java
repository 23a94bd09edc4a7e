/*
 * Declares a channel contract whose methods take single-byte parameters or byte arrays and return
 * booleans, a status byte or byte arrays. Every member may throw a checked Exception.
 */
package com.dorroro.api;

public interface ApduChannel {
    void reset() throws Exception;

    boolean writeRecord(byte index, byte[] data) throws Exception;

    boolean selectApp(byte[] data) throws Exception;

    byte[] readRecord(byte p1, byte p2) throws Exception;

    void close() throws Exception;

    boolean checkRecord(byte p1, byte p2) throws Exception;

    boolean isOpen() throws Exception;

    boolean compareRecord(byte p1, byte p2) throws Exception;

    byte getStatus() throws Exception;

    byte[] getPhotoBytes() throws Exception;

    byte[] getInfoBytes() throws Exception;

    byte[] getExtraBytes() throws Exception;
}
