/*
 * Fixed-size public key record with rid, index, modulus, exponent, expiry date and hash, which
 * EmvCallbackStub fills from a parcel for offline PIN checks. Only mod and exp track their
 * lengths; the other setters copy into fixed buffers and their getters return the whole buffer.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CaPublicKey extends ByteStruct {
    byte index;
    byte modLen;
    byte expLen;
    byte hashFlg;
    byte[] rid;
    byte[] mod;
    byte[] exp;
    byte[] expDate;
    byte[] hash;
    private static final long serialVersionUID13 = 1L;

    public CaPublicKey() {
        super();
        this.rid = new byte[5];
        this.mod = new byte[256];
        this.exp = new byte[3];
        this.expDate = new byte[4];
        this.hash = new byte[20];
    }

    /**
     * Only sets index.
     */
    public void packByte(byte value) {
        this.index = value;
    }

    @Override
    protected String[] fieldNames() {
        // Layout order puts auRid first, ahead of ucIndex, unlike the declarations.
        return new String[]{"auRid", "ucIndex", "ucModLen", "auMod", "ucExpLen", "auExp", "auExpDate", "ucHashFlg", "auHash"};
    }

    public void setHashFlg(byte value) {
        this.hashFlg = value;
    }

    public void setMod(byte[] value) {
        CaPublicKey.writeBytes(this.mod, value);
        // A 248-byte modulus stores (byte)248, which is -8; getMod masks it back to 248.
        this.modLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getRid() {
        return this.rid;
    }

    public void setExp(byte[] value) {
        CaPublicKey.writeBytes(this.exp, value);
        this.expLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte getIndex() {
        return this.index;
    }

    public void setExpDate(byte[] value) {
        // No length is kept, so getExpDate always returns all 4 bytes of the buffer.
        CaPublicKey.writeBytes(this.expDate, value);
    }

    public byte[] getMod() {
        // modLen holds an unsigned length, moduli longer than 127 bytes are common
        return ByteUtils2.subBytes(this.mod, 0, this.modLen & 255);
    }

    public void setHash(byte[] value) {
        CaPublicKey.writeBytes(this.hash, value);
    }

    public byte[] getExp() {
        // Recorded length only, e.g. a 3-byte exponent returns 3 bytes.
        return ByteUtils2.subBytes(this.exp, 0, ((int)this.expLen));
    }

    public byte[] getExpDate() {
        return this.expDate;
    }

    public byte getHashFlg() {
        return this.hashFlg;
    }

    public byte[] getHash() {
        return this.hash;
    }

    public void setRid(byte[] value) {
        CaPublicKey.writeBytes(this.rid, value);
    }
}
