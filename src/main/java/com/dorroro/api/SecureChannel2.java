/*
 * Repeats AuthChannel's five signatures without extending it. It adds readRecord with a short
 * length, plus verifyWith, isLocked and getAtr.
 */
package com.dorroro.api;

public interface SecureChannel2 {
    boolean isReady() throws Exception;

    boolean verify(byte p1, byte p2, byte[] data) throws Exception;

    byte[] readFile(byte p1, byte p2) throws Exception;

    byte[] readRecord(byte p1, byte p2, short length) throws Exception;

    boolean isSelected() throws Exception;

    boolean verifyWith(byte p1, byte p2, byte[] data) throws Exception;

    boolean isLocked() throws Exception;

    byte getStatus() throws Exception;

    byte[] getAtr() throws Exception;
}
