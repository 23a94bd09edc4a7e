package com.pos.sdk.security;

/**
 * Stand-in for the PED's key-write record (the terminal can't be had): the key that protects it,
 * where it goes, its algorithm flag, length and bytes.
 */
public class PedKeyInfo {
    public int srcKeyType;
    public int srcKeyIdx;
    public int dstKeyType;
    public int dstKeyIdx;
    public int algorithm;
    public int dstKeyLen;
    public byte[] dstKeyValue;

    public PedKeyInfo(int srcKeyType, int srcKeyIdx, int dstKeyType, int dstKeyIdx, int algorithm, int dstKeyLen, byte[] dstKeyValue) {
        this.srcKeyType = srcKeyType;
        this.srcKeyIdx = srcKeyIdx;
        this.dstKeyType = dstKeyType;
        this.dstKeyIdx = dstKeyIdx;
        this.algorithm = algorithm;
        this.dstKeyLen = dstKeyLen;
        this.dstKeyValue = dstKeyValue;
    }

    @Override
    public String toString() {
        // the key bytes themselves are left out
        return "PedKeyInfo{src=" + srcKeyType + "/" + srcKeyIdx + ", dst=" + dstKeyType + "/" + dstKeyIdx
                + ", algorithm=" + algorithm + ", length=" + dstKeyLen + "}";
    }
}
