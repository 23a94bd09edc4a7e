/*
 * Declares file-style channel operations addressed by short offsets and lengths, which return
 * booleans, byte arrays or a status byte. reset, close and isOpen cover the lifecycle.
 */
package com.dorroro.api;

public interface FileChannel2 {
    void reset() throws Exception;

    boolean writeFile(short offset, byte[] data) throws Exception;

    boolean selectFile(byte[] data) throws Exception;

    byte[] readBytes(short offset, short length) throws Exception;

    void close() throws Exception;

    boolean checkRange(short offset, short length) throws Exception;

    boolean verifyFile(byte[] data) throws Exception;

    boolean isOpen() throws Exception;

    byte getStatus() throws Exception;
}
