/*
 * Stores a CA public key as a RID, an index, a 248-byte key buffer with a length byte, and a
 * 4-byte expiry. setPubKey records the key length and getPubKey trims the buffer to it, while rid
 * and expDate are returned whole.
 */
package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * CA public key description
 */
public class CaPublicKey extends ByteStruct {

    private byte[] rid = new byte[5];

    private byte index;

    private byte keyLen;

    private byte[] pubKey = new byte[248];

    private byte[] expDate = new byte[4];


    @Override
    protected String[] fieldNames() {
        return new String[] { "cRid", "cIndex", "cKeyLen", "tPubKey", "cExpDate" };
    }

    public void setIndex(byte cData) {
        this.index = cData;
    }


    /**
     * @param pubKey
     *            the pubKey to set
     */
    public void setPubKey(byte[] pubKey) {
        this.writeBytes(this.pubKey, pubKey);
        // The length is kept modulo 256 in a signed byte, so 248 stores -8 and 256 would store 0.
        this.keyLen = (byte) (pubKey.length & 0xFF);
    }

    /**
     * @return the rid
     */
    public byte[] getRid() {
        // Returns the live array, not a copy.
        return this.rid;
    }

    /**
     * @return the index
     */
    public byte getIndex() {
        return this.index;
    }

    /**
     * @param expDate
     *            the expDate to set
     */
    public void setExpDate(byte[] expDate) {
        this.writeBytes(this.expDate, expDate);
    }

    /**
     * @return the pubKey
     */
    public byte[] getPubKey() {
        // Masking undoes the sign, so a stored -8 becomes 248 and the full buffer comes back.
        return ByteUtils2.subBytes(this.pubKey, 0, this.keyLen & 0xFF);
    }

    /**
     * @return the expDate
     */
    public byte[] getExpDate() {
        return this.expDate;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    public CaPublicKey copy() {
        CaPublicKey capkey = null;
        try {
            // If this throws, the stack trace is printed and null is returned.
            capkey = (CaPublicKey) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return capkey;
    }

    /**
     * @param rid
     *            the rid to set
     */
    public void setRid(byte[] rid) {
        this.writeBytes(this.rid, rid);
    }
}
