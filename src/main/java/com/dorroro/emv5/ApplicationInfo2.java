/*
 * Fixed-size record for one candidate application, as read by EmvCallbackStub's candidate list:
 * aid, appLabel, apn, langPref and kernelId plus single-byte flags. Each variable field lives in a
 * preallocated buffer paired with a length byte; setters copy into the buffer through writeBytes
 * and record the length, and getters ask subBytes for that many bytes from the start.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class ApplicationInfo2 extends ByteStruct {
    byte aidLen;
    byte labelLen;
    byte apnLen;
    byte apIdFlag;
    byte apId;
    byte langPrefLen;
    byte issCtIndexFlag;
    byte issCtIndex;
    byte kernelIdLen;
    byte[] aid;
    byte[] appLabel;
    byte[] apn;
    byte[] langPref;
    byte[] kernelId;
    private static final long serialVersionUID16 = 1L;

    /**
     * Buffers get fixed capacities, 16 bytes for aid, appLabel and apn and 8 for langPref and
     * kernelId, and the setters copy into them without reassigning the fields.
     */
    public ApplicationInfo2() {
        super();
        this.aid = new byte[16];
        this.appLabel = new byte[16];
        this.apn = new byte[16];
        this.langPref = new byte[8];
        this.kernelId = new byte[8];
    }

    /**
     * Only sets apIdFlag; the other fields are untouched.
     */
    public void packByte(byte value) {
        this.apIdFlag = value;
    }

    @Override
    protected String[] fieldNames() {
        // Order differs from the field declarations: each length byte directly precedes its
        // buffer, e.g. ucAIDLen then auAID.
        return new String[]{"ucAIDLen", "auAID", "ucLabelLen", "auAppLabel", "ucAPNLen", "auAPN", "ucAPIDFlag", "ucAPID", "ucLangPrefLen", "auLangPref", "ucIssCTIndexFlag", "ucIssCTIndex", "ucKernelIDLen", "auKernelID"};
    }

    public void setApId(byte value) {
        this.apId = value;
    }

    public void setAppLabel(byte[] value) {
        ApplicationInfo2.writeBytes(this.appLabel, value);
        // Length is taken from the argument, not the buffer: a 10-byte label records 10, and null
        // records 0.
        this.labelLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getAid() {
        // Returns only the recorded prefix: after setAid with 7 bytes, the 16-byte buffer yields
        // 7.
        return ByteUtils2.subBytes(this.aid, 0, ((int)this.aidLen));
    }

    public void setIssCtIndexFlag(byte value) {
        this.issCtIndexFlag = value;
    }

    public void setApn(byte[] value) {
        ApplicationInfo2.writeBytes(this.apn, value);
        this.apnLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getAppLabel() {
        return ByteUtils2.subBytes(this.appLabel, 0, ((int)this.labelLen));
    }

    public void setIssCtIndex(byte value) {
        this.issCtIndex = value;
    }

    public void setLangPref(byte[] value) {
        ApplicationInfo2.writeBytes(this.langPref, value);
        this.langPrefLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getApn() {
        return ByteUtils2.subBytes(this.apn, 0, ((int)this.apnLen));
    }

    public void setKernelId(byte[] value) {
        ApplicationInfo2.writeBytes(this.kernelId, value);
        this.kernelIdLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte getApIdFlag() {
        return this.apIdFlag;
    }

    public byte getApId() {
        return this.apId;
    }

    public byte[] getLangPref() {
        return ByteUtils2.subBytes(this.langPref, 0, ((int)this.langPrefLen));
    }

    public byte getIssCtIndexFlag() {
        return this.issCtIndexFlag;
    }

    public byte getIssCtIndex() {
        return this.issCtIndex;
    }

    public byte[] getKernelId() {
        return ByteUtils2.subBytes(this.kernelId, 0, ((int)this.kernelIdLen));
    }

    public void setAid(byte[] value) {
        ApplicationInfo2.writeBytes(this.aid, value);
        this.aidLen = ((byte)(value == null ? 0 : value.length & 255));
    }
}
