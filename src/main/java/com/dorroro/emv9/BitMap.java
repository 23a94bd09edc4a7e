/*
 * Holds a fixed-size byte array of flags that subclasses address through BitLocation byte-and-mask
 * pairs, setting, clearing and testing bits in place.
 */
package com.dorroro.emv9;

public abstract class BitMap {

    private int size = 0;
    private byte[] bits;

    public BitMap(int len) {
        size = len;
        bits = new byte[size];
    }

    /**
     * Wraps the given array without copying, so changes through setBit show in the caller's array.
     */
    public BitMap(int len, byte[] b) {
        size = len;
        bits = b;
    }

    public void setBit(BitLocation loc) {
        bits[loc.byteIndex] = (byte) (bits[loc.byteIndex] | loc.mask);
    }

    public byte[] copyBits() {
        byte[] copy = new byte[size];
        System.arraycopy(bits, 0, copy, 0, bits.length);
        return copy;
    }

    public int getSize() {
        return size;
    }

    public void clearBit(BitLocation loc) {
        bits[loc.byteIndex] = (byte) (bits[loc.byteIndex] & (~loc.mask));
    }

    public boolean isBitSet(BitLocation loc) {
        byte b = bits[loc.byteIndex];
        // With mask 0x80 and a stored byte 0x80, b is -128, but the int AND with 0x80 gives 128,
        // so the test is true.
        return (b & loc.mask) > 0;
    }

}
