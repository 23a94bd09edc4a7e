/*
 * Identifies a CA key by a 5-byte RID, a one-byte index and a 3-byte certificate serial, plus
 * reserved bytes, all in fixed-size buffers whose names reach ByteStruct through fieldNames. No
 * length fields are kept, so each array getter returns its whole buffer.
 */
package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;

/**
 * CA key index.
 */
public class CaKeyIndex extends ByteStruct {

    private byte[] rid = new byte[5];

    private byte index;

    private byte[] certSn = new byte[3];

    private byte[] rfu = new byte[3];


    public void setIndex(byte cIndex) {
        this.index = cIndex;
    }

    @Override
    protected String[] fieldNames() {
        // The order puts cIndex before cRid, unlike the declarations.
        return new String[] { "cIndex", "cRid", "cCertSn", "tRFU" };
    }


    /**
     * @return the index
     */
    public byte getIndex() {
        return this.index;
    }

    /**
     * @param certSn
     *            the certSn to set
     */
    public void setCertSn(byte[] certSn) {
        this.writeBytes(this.certSn, certSn);
    }

    /**
     * @return the rid
     */
    public byte[] getRid() {
        // Returns the record's own array, so writes by the caller change this record.
        return this.rid;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    /**
     * @return the certSn
     */
    public byte[] getCertSn() {
        return this.certSn;
    }


    public CaKeyIndex copy() {
        CaKeyIndex ckIndex = null;
        try {
            ckIndex = (CaKeyIndex) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return ckIndex;
    }

    /**
     * @param rid
     *            the rid to set
     */
    public void setRid(byte[] rid) {
        this.writeBytes(this.rid, rid);
    }
}
