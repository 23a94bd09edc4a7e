package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;

/**
 * Terminal currency.
 */
public class TerminalCurrency extends ByteStruct {

    private byte[] tmCntrCode = new byte[2];

    private byte[] aquirerId = new byte[6];

    private byte[] merchCatCode = new byte[2];

    private byte[] tmTransCur = new byte[2];

    /**
     * transCurExp and refCurConv are single bytes stored as given, with no range check.
     */
    private byte transCurExp;

    private byte[] refCurCode = new byte[2];

    private byte[] refCurExp = new byte[4];

    private byte refCurConv;


    public void setTransCurExp(byte cData) {
        this.transCurExp = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Same order as the field declarations.
        return new String[] { "tTmCntrCode", "tAquirerID", "tMerchCatCode", "tTmTransCur", "transCurExp",
                "refCurCode", "refCurExp", "refCurConv" };
    }


    /**
     * @param refCurConv
     *            the refCurConv to set
     */
    public void setRefCurConv(byte refCurConv) {
        this.refCurConv = refCurConv;
    }

    /**
     * @param aquirerId
     *            the aquirerId to set
     */
    public void setAquirerId(byte[] aquirerId) {
        // Through writeBytes, so aquirerId stays the same 6-byte array object.
        this.writeBytes(this.aquirerId, aquirerId);
    }

    /**
     * @return the tmCntrCode
     */
    public byte[] getTmCntrCode() {
        // Returns the backing 2-byte array, so caller writes change this record.
        return this.tmCntrCode;
    }

    /**
     * @param merchCatCode
     *            the merchCatCode to set
     */
    public void setMerchCatCode(byte[] merchCatCode) {
        this.writeBytes(this.merchCatCode, merchCatCode);
    }

    /**
     * @return the aquirerId
     */
    public byte[] getAquirerId() {
        return this.aquirerId;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns null instead of throwing, since copy() catches CloneNotSupportedException.
        return copy();
    }


    /**
     * @param tmCurCode
     *            the tmCurCode to set
     */
    public void setTmTransCur(byte[] tmCurCode) {
        // The parameter name differs from the field; the value lands in tmTransCur.
        this.writeBytes(this.tmTransCur, tmCurCode);
    }

    /**
     * @return the merchCatCode
     */
    public byte[] getMerchCatCode() {
        return this.merchCatCode;
    }

    /**
     * @param refCurCode
     *            the refCurCode to set
     */
    public void setRefCurCode(byte[] refCurCode) {
        this.writeBytes(this.refCurCode, refCurCode);
    }

    /**
     * @return the tmTransCur
     */
    public byte[] getTmTransCur() {
        return this.tmTransCur;
    }

    /**
     * @return the transCurExp
     */
    public byte getTransCurExp() {
        return this.transCurExp;
    }

    /**
     * @param refCurExp
     *            the refCurExp to set
     */
    public void setRefCurExp(byte[] refCurExp) {
        this.writeBytes(this.refCurExp, refCurExp);
    }

    /**
     * @return the refCurCode
     */
    public byte[] getRefCurCode() {
        return this.refCurCode;
    }

    /**
     * @return the refCurConv
     */
    public byte getRefCurConv() {
        return this.refCurConv;
    }

    /**
     * @return the refCurExp
     */
    public byte[] getRefCurExp() {
        return this.refCurExp;
    }


    /**
     * On failure the stack trace is printed and null is returned.
     */
    public TerminalCurrency copy() {
        TerminalCurrency currency = null;
        try {
            currency = (TerminalCurrency) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return currency;
    }

    /**
     * @param tmCntrCode
     *            the tmCntrCode to set
     */
    public void setTmCntrCode(byte[] tmCntrCode) {
        this.writeBytes(this.tmCntrCode, tmCntrCode);
    }
}
