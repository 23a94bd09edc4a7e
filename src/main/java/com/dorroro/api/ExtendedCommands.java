/*
 * Extends ChannelController with block operations. Each takes a block byte and sometimes a data
 * array, and each returns a byte array; processBlock also takes an int mode and an extra array.
 */
package com.dorroro.api;

public interface ExtendedCommands extends ChannelController {
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_TWO = 2;
    /**
     * The MODE_ constants are ints, the same type as processBlock's mode parameter, which is the
     * only int parameter declared here.
     */
    public static final int MODE_READ = 0;
    public static final int MODE_WRITE = 1;

    byte[] readBlock(byte block) throws Exception;

    byte[] readBlockWith(byte block, byte[] data) throws Exception;

    byte[] processBlock(int mode, byte block, byte[] data, byte[] extra) throws Exception;

    byte[] writeBlock(byte block) throws Exception;

    byte[] writeBlockWith(byte block, byte[] data) throws Exception;

    byte[] encodeBlock(byte block) throws Exception;

    byte[] encodeBlockWith(byte block, byte[] data) throws Exception;

    byte[] decodeBlockWith(byte block, byte[] data) throws Exception;
}
