package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CaPublicKeyCert extends ByteStruct {

    private byte[] rid = new byte[5];

    private byte index;

    private byte modLen;

    private byte[] mod = new byte[248];

    private byte expLen;

    private byte[] exp = new byte[3];

    private byte[] expDate = new byte[4];

    private byte hashFlag;

    private byte[] hash = new byte[20];


    public void setIndex(byte cData) {
        this.index = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Same order as the declarations; the byte arrays mod, exp and hash appear with a c prefix
        // here.
        return new String[] { "cRid", "cIndex", "cModLen", "cMod", "cExpLen", "cExp", "cExpDate", "hashFlag", "cHash" };
    }


    /**
     * @param hashFlag
     *            the hashFlag to set
     */
    public void setHashFlag(byte hashFlag) {
        this.hashFlag = hashFlag;
    }

    /**
     * @param mod
     *            the mod to set
     */
    public void setMod(byte[] mod) {
        this.writeBytes(this.mod, mod);
        // Low eight bits only: a 248-byte modulus is stored as -8, a 176-byte one as -80.
        this.modLen = (byte) (mod.length & 0xFF);
    }

    /**
     * @return the rid
     */
    public byte[] getRid() {
        return this.rid;
    }

    /**
     * @return the index
     */
    public byte getIndex() {
        return this.index;
    }

    /**
     * @param exp
     *            the exp to set
     */
    public void setExp(byte[] exp) {
        this.writeBytes(this.exp, exp);
        // The exponent length is recorded the same way; the field is 3 bytes, so lengths 1 to 3
        // stay unchanged.
        this.expLen = (byte) (exp.length & 0xFF);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    /**
     * @param expDate
     *            the expDate to set
     */
    public void setExpDate(byte[] expDate) {
        this.writeBytes(this.expDate, expDate);
    }

    /**
     * @return the mod
     */
    public byte[] getMod() {
        return ByteUtils2.subBytes(this.mod, 0, this.modLen & 0xFF);
    }

    /**
     * @param hash
     *            the hash to set
     */
    public void setHash(byte[] hash) {
        // No length is kept for the hash; getHash always returns the full 20-byte array.
        this.writeBytes(this.hash, hash);
    }

    /**
     * @return the exp
     */
    public byte[] getExp() {
        return ByteUtils2.subBytes(this.exp, 0, this.expLen);
    }

    /**
     * @return the expDate
     */
    public byte[] getExpDate() {
        return this.expDate;
    }

    /**
     * @return the hashFlag
     */
    public byte getHashFlag() {
        return this.hashFlag;
    }

    /**
     * @return the hash
     */
    public byte[] getHash() {
        return this.hash;
    }

    /**
     * @param rid
     *            the rid to set
     */
    public void setRid(byte[] rid) {
        this.writeBytes(this.rid, rid);
    }

    /**
     * Returns null when super.clone() fails, and clone() passes that null on.
     */
    public CaPublicKeyCert copy() {
        CaPublicKeyCert copy = null;
        try {
            copy = (CaPublicKeyCert) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return copy;
    }
}
