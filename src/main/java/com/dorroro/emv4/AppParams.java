package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * Parameters of the application.
 */
public class AppParams extends ByteStruct {

    private byte[] aid = new byte[16];

    private byte aidLen;

    private byte[] appLabel = new byte[16];

    private byte appLabelLen;

    private byte[] apn = new byte[16];

    private byte apnLen;

    private byte apid;

    private byte apidFlag;

    private byte[] langPref = new byte[8];

    private byte langPrefLen;

    private byte issCTIndex;

    private byte issCTFlag;


    public void setApid(byte cData) {
        this.apid = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Same order as the declarations, each buffer listed before its length, the reverse of
        // TerminalParams where lengths come first.
        return new String[] { "tAID", "aidLen", "tAppLabel", "appLabelLen", "tAPN", "apnLen", "cAPID", "apidFlag",
                "sLangPref", "langPrefLen", "cIssCTIndex", "issCTFlag" };
    }


    /**
     * @param apidFlag
     *            the apidFlag to set
     */
    public void setApidFlag(byte apidFlag) {
        this.apidFlag = apidFlag;
    }

    /**
     * @param appLabel
     *            the appLabel to set
     */
    public void setAppLabel(byte[] appLabel) {
        this.writeBytes(this.appLabel, appLabel);
        // The length is set after the write and keeps only the low eight bits, e.g. 16 stays 16
        // while 300 becomes 44.
        this.appLabelLen = (byte) (appLabel.length & 0xFF);
    }

    public byte[] getAid() {
        // Returns only the first aidLen bytes of the 16-byte buffer.
        return ByteUtils2.subBytes(this.aid, 0, this.aidLen);
    }

    /**
     * @param issCTIndex
     *            the issCTIndex to set
     */
    public void setIssCTIndex(byte issCTIndex) {
        this.issCTIndex = issCTIndex;
    }

    /**
     * @param apn
     *            the apn to set
     */
    public void setApn(byte[] apn) {
        this.writeBytes(this.apn, apn);
        this.apnLen = (byte) (apn.length & 0xFF);
    }

    /**
     * @return the appLabel
     */
    public byte[] getAppLabel() {
        return ByteUtils2.subBytes(this.appLabel, 0, this.appLabelLen);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    /**
     * @param issCTFlag
     *            the issCTFlag to set
     */
    public void setIssCTFlag(byte issCTFlag) {
        this.issCTFlag = issCTFlag;
    }

    /**
     * @param langPref
     *            the langPref to set
     */
    public void setLangPref(byte[] langPref) {
        this.writeBytes(this.langPref, langPref);
        // Cast without the mask, which keeps the same low eight bits as the masked casts above,
        // e.g. 8 stays 8.
        this.langPrefLen = (byte) langPref.length;
    }

    /**
     * @return the apn
     */
    public byte[] getApn() {
        return ByteUtils2.subBytes(this.apn, 0, this.apnLen);
    }

    /**
     * @return the apid
     */
    public byte getApid() {
        return this.apid;
    }

    /**
     * @param aid
     *            the aid to set
     */
    public void setAid(byte[] aid) {
        this.writeBytes(this.aid, aid);
        this.aidLen = (byte) (aid.length & 0xFF);
    }

    /**
     * @return the apidFlag
     */
    public byte getApidFlag() {
        return this.apidFlag;
    }

    /**
     * @return the langPref
     */
    public byte[] getLangPref() {
        return ByteUtils2.subBytes(this.langPref, 0, this.langPrefLen);
    }

    /**
     * @return the issCTIndex
     */
    public byte getIssCTIndex() {
        return this.issCTIndex;
    }

    /**
     * @return the issCTFlag
     */
    public byte getIssCTFlag() {
        return this.issCTFlag;
    }

    /**
     * Returns null if cloning fails; clone() passes that on, so callers must check the result.
     */
    public AppParams copy() {
        AppParams appParams = null;
        try {
            appParams = (AppParams) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return appParams;
    }
}
