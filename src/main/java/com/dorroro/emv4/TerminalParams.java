package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * The terminal parameters.
 */
public class TerminalParams extends ByteStruct {

    private byte[] tmId = new byte[8];

    private byte[] merchantId = new byte[15];

    private byte[] merchantName = new byte[256];

    private short merchantNameLen;

    private byte[] appVersion = new byte[2];

    private byte transCategoryCode;

    private byte rmCheckFlag;

    private byte[] tacDenial = new byte[5];

    private byte[] tacOnline = new byte[5];

    private byte[] tacDefault = new byte[5];

    private byte tdolLen;

    private byte ddolLen;

    private byte[] tdol = new byte[252];

    private byte[] ddol = new byte[252];

    private byte[] floorLimit = new byte[11];

    private byte[] limit = new byte[11];

    private byte[] percent = new byte[3];

    private byte[] maxPercent = new byte[3];


    public void setRmCheckFlag(byte cData) {
        this.rmCheckFlag = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Order differs from the declarations: wMCHLOCLen precedes tMCHNAMELOC, and each DOL
        // length precedes its DOL, so reordering fields does not change this list.
        return new String[] { "tTmID", "tMerchantID", "merchantNameLen", "merchantName", "transCategoryCode", "appVersion",
                "rmCheckFlag", "tTAC_Denial", "tTAC_Online", "tTAC_Default", "tdolLen", "tTDOL", "ddolLen",
                "tDDOL", "floorLimit", "limit", "tPercent", "tMaxPercent" };
    }


    /**
     * @param transCategoryCode
     *            the transCategoryCode to set
     */
    public void setTransCategoryCode(byte transCategoryCode) {
        this.transCategoryCode = transCategoryCode;
    }

    /**
     * @param merchantId
     *            the merchantId to set
     */
    public void setMerchantId(byte[] merchantId) {
        this.writeBytes(this.merchantId, merchantId);
    }

    /**
     * @return the tmId
     */
    public byte[] getTmId() {
        // Returns the backing array itself, so changes by the caller alter this record; the same
        // holds for the other fixed-length getters here.
        return this.tmId;
    }

    /**
     * @param merchantName
     *            the merchantName to set
     */
    public void setMerchantName(byte[] merchantName) {
        // The length is recorded as a short from the caller's array before the bytes go into the
        // 256-byte field.
        this.merchantNameLen = (short) merchantName.length;
        this.writeBytes(this.merchantName, merchantName);
    }

    /**
     * @return the merchantId
     */
    public byte[] getMerchantId() {
        return this.merchantId;
    }

    /**
     * @return the merchantName
     */
    public String getMerchantName() {
        // Decodes the whole 256-byte field; merchantNameLen is not used here.
        return this.decodeString(this.merchantName);
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    public void setAppVersion(byte[] appVersion) {
        this.writeBytes(this.appVersion, appVersion);
    }

    /**
     * @param tmId
     *            the tmId to set
     */
    public void setTmId(byte[] tmId) {
        this.writeBytes(this.tmId, tmId);
    }

    /**
     * @return the rmCheckFlag
     */
    public byte getRmCheckFlag() {
        return this.rmCheckFlag;
    }

    /**
     * @param tacDenial
     *            the tacDenial to set
     */
    public void setTacDenial(byte[] tacDenial) {
        this.writeBytes(this.tacDenial, tacDenial);
    }

    /**
     * @param tacOnline
     *            the tacOnline to set
     */
    public void setTacOnline(byte[] tacOnline) {
        this.writeBytes(this.tacOnline, tacOnline);
    }

    /**
     * @return the appVersion
     */
    public byte[] getAppVersion() {
        return this.appVersion;
    }

    /**
     * @return the transCategoryCode
     */
    public byte getTransCategoryCode() {
        return this.transCategoryCode;
    }

    /**
     * @param tacDefault
     *            the tacDefault to set
     */
    public void setTacDefault(byte[] tacDefault) {
        this.writeBytes(this.tacDefault, tacDefault);
    }

    /**
     * @param tdol
     *            the tdol to set
     */
    public void setTdol(byte[] tdol) {
        // Only the low eight bits survive the cast: a 200-byte TDOL is stored as -56, a 256-byte
        // one as 0.
        this.tdolLen = (byte) (tdol.length & 0xFF);
        this.writeBytes(this.tdol, tdol);
    }

    /**
     * @return the tacDenial
     */
    public byte[] getTacDenial() {
        return this.tacDenial;
    }

    /**
     * @param floorLimit
     *            the floorLimit to set
     */
    public void setFloorLimit(byte[] floorLimit) {
        this.writeBytes(this.floorLimit, floorLimit);
    }

    public byte[] getTacOnline() {
        return this.tacOnline;
    }

    /**
     * @param ddol
     *            the ddol to set
     */
    public void setDdol(byte[] ddol) {
        // Same eight-bit length rule as setTdol; the DDOL field is 252 bytes.
        this.ddolLen = (byte) (ddol.length & 0xFF);
        this.writeBytes(this.ddol, ddol);
    }

    /**
     * @return the tacDefault
     */
    public byte[] getTacDefault() {
        return this.tacDefault;
    }

    /**
     * @param limit
     *            the limit to set
     */
    public void setLimit(byte[] limit) {
        this.writeBytes(this.limit, limit);
    }

    /**
     * @return the tdol
     */
    public byte[] getTdol() {
        // Returns the first tdolLen bytes rather than the full 252-byte buffer.
        return ByteUtils2.subBytes(this.tdol, 0, this.tdolLen & 0xFF);
    }

    /**
     * @param percent
     *            the percent to set
     */
    public void setPercent(byte[] percent) {
        this.writeBytes(this.percent, percent);
    }

    /**
     * @return the floorLimit
     */
    public byte[] getFloorLimit() {
        return this.floorLimit;
    }

    /**
     * @param maxPercent
     *            the maxPercent to set
     */
    public void setMaxPercent(byte[] maxPercent) {
        this.writeBytes(this.maxPercent, maxPercent);
    }

    /**
     * @return the ddol
     */
    public byte[] getDdol() {
        return ByteUtils2.subBytes(this.ddol, 0, this.ddolLen & 0xFF);
    }

    /**
     * @return the limit
     */
    public byte[] getLimit() {
        return this.limit;
    }

    /**
     * @return the percent
     */
    public byte[] getPercent() {
        return this.percent;
    }

    /**
     * @return the maxPercent
     */
    public byte[] getMaxPercent() {
        return this.maxPercent;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws despite the signature: copy() catches CloneNotSupportedException and null
        // is returned instead.
        return copy();
    }


    /**
     * The copy comes from super.clone(); on failure the stack trace is printed and null is
     * returned.
     */
    public TerminalParams copy() {
        TerminalParams params = null;
        try {
            params = (TerminalParams) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return params;
    }
}
