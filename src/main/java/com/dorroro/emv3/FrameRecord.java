/*
 * Mutable frame holder with a short code, a byte array payload, a type byte and a flags byte; it
 * does no parsing and no checks.
 */
package com.dorroro.emv3;

public class FrameRecord
{
    private short code;
    private byte[] data;
    private byte type;
    private byte flags;
    
    /**
     * A default instance has code, type and flags at 0 and a null data array.
     */
    public FrameRecord() {
    }
    
    public FrameRecord(final short code, final byte[] data, final byte type, final byte flags) {
        this.code = code;
        // The array is kept by reference, so later changes by the caller show through getData.
        this.data = data;
        this.type = type;
        this.flags = flags;
    }
    
    public short getCode() {
        return this.code;
    }
    
    public void setType(final byte type) {
        this.type = type;
    }
    
    public void setCode(final short code) {
        this.code = code;
    }
    
    public void setData(final byte[] data) {
        this.data = data;
    }
    
    public void setFlags(final byte flags) {
        this.flags = flags;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public byte getType() {
        return this.type;
    }
    
    public byte getFlags() {
        return this.flags;
    }
}
