package com.pos.sdk.utils;

import java.util.Arrays;

/**
 * Stand-in for the POS terminal SDK's TLV reader: walks the BER-TLV objects of a buffer (tags of
 * one or more bytes, lengths in short or 0x81/0x82 long form), one object at a time.
 */
public class PosTlv {
    private final byte[] data;
    private final int end;
    private int pos;

    public PosTlv(byte[] data) {
        this(data, 0, data == null ? 0 : data.length);
    }

    public PosTlv(byte[] data, int offset, int length) {
        this.data = data;
        this.pos = offset;
        this.end = data == null ? 0 : Math.min(data.length, offset + length);
    }

    /** True while the current object's tag, length and value all lie inside the buffer. */
    public boolean isValidObject() {
        return valueStart() >= 0 && valueStart() + valueLength() <= end;
    }

    public int getTag() {
        int tag = data[pos] & 0xFF;
        int i = pos + 1;
        if ((tag & 0x1F) == 0x1F) {
            int b;
            do {
                b = data[i++] & 0xFF;
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0 && i < end);
        }
        return tag;
    }

    public byte[] getData() {
        int start = valueStart();
        return Arrays.copyOfRange(data, start, start + valueLength());
    }

    /** Moves on to the object after the current one. */
    public void nextObject() {
        pos = valueStart() + valueLength();
    }

    private int lengthStart() {
        if (pos >= end) {
            return -1;
        }
        int i = pos + 1;
        if ((data[pos] & 0x1F) == 0x1F) {
            while (i < end && (data[i] & 0x80) != 0) {
                i++;
            }
            i++;
        }
        return i < end ? i : -1;
    }

    private int valueStart() {
        int i = lengthStart();
        if (i < 0) {
            return -1;
        }
        int first = data[i] & 0xFF;
        int start = i + 1 + (first > 0x80 ? first - 0x80 : 0);
        return first > 0x82 || start > end ? -1 : start;
    }

    private int valueLength() {
        int i = lengthStart();
        int first = data[i] & 0xFF;
        int length = 0;
        if (first < 0x80) {
            return first;
        }
        for (int k = 1; k <= first - 0x80; k++) {
            length = (length << 8) | (data[i + k] & 0xFF);
        }
        return length;
    }
}
