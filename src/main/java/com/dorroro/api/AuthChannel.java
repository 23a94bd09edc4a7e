/*
 * Declares five channel operations that take byte parameters and return booleans, a byte array or
 * a status byte.
 */
package com.dorroro.api;

public interface AuthChannel {
    boolean isReady() throws Exception;

    boolean verify(byte p1, byte p2, byte[] data) throws Exception;

    byte[] readFile(byte p1, byte p2) throws Exception;

    boolean isSelected() throws Exception;

    byte getStatus() throws Exception;
}
