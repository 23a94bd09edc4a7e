/*
 * Holds an AID entry as a 16-byte name buffer with a length byte, a flag and reserved bytes.
 * setAidName sets both the buffer and the length, and getAidName trims the buffer back to that
 * length.
 */
package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * AID record.
 */
public class AidRecord extends ByteStruct {

    private byte[] aidName = new byte[16];

    private byte flag;

    private byte[] rfu = new byte[2];

    private byte aidLen;


    public void setFlag(byte cData) {
        this.flag = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Starts with aidLen, which is not declaration order, and tRFU is not the Java field name.
        return new String[] { "aidLen", "aidName", "flag", "tRFU" };
    }


    /**
     * @return the aidName
     */
    public byte[] getAidName() {
        return ByteUtils2.subBytes(this.aidName, 0, this.aidLen);
    }

    /**
     * @return the flag
     */
    public byte getFlag() {
        return this.flag;
    }

    /**
     * @param tAidName
     *            the tAidName to set
     */
    public void setAidName(byte[] tAidName) {
        // The length is the input's first-NUL position, computed before copying into the 16-byte
        // buffer.
        this.aidLen = (byte) this.indexOfNul(tAidName);
        this.writeBytes(this.aidName, tAidName);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    public AidRecord copy() {
        AidRecord aidRecord = null;
        try {
            aidRecord = (AidRecord) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            // copy then returns null, so clone never throws here.
            e1.printStackTrace();
        }
        return aidRecord;
    }
}
