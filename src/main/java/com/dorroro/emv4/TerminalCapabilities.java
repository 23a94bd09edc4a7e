package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;

/**
 * Terminal capabilities.
 */
public class TerminalCapabilities extends ByteStruct {

    /**
     * Fields are package-private, so other classes in com.dorroro.emv4 can read or set them
     * directly without these accessors.
     */
    byte tmType;

    /**
     * tmCap and tmCapAd are fixed at 3 and 5 bytes; no setter replaces these arrays.
     */
    byte[] tmCap = new byte[3];

    byte[] tmCapAd = new byte[5];

    byte supPseSelect;

    byte supAppConfirm;

    byte supAppDispOrder;

    byte supMulLang;

    byte supIssCertCheck;

    byte supDdolFlg;

    byte supBypassPin;

    byte supFlrLmtCheck;

    byte supRndOnlineSlt;

    byte supVeloCheck;

    byte supTransLog;

    byte supExcptCheck;

    /**
     * Separate from TerminalParams.rmCheckFlag; setting one does not change the other.
     */
    byte tmRmCheckFlg;

    byte supTmActionCode;

    byte supForceOnline;

    byte supForceAccept;

    byte supAdvice;

    byte supIssVoiceRef;

    byte supCardVoiceRef;

    byte supBatchCollect;

    byte supOnlineCollect;

    byte supTdolFlg;

    byte[] posEntryMode = new byte[3];

    /**
     * hashVal and rfu have no getter or setter in this class.
     */
    byte[] hashVal = new byte[20];

    byte[] rfu = new byte[2];


    /**
     * @return the posEntryMode
     */
    public byte[] getPosEntryMode() {
        // Returns the backing 3-byte array; writes by the caller change this object.
        return this.posEntryMode;
    }


    public TerminalCapabilities copy() {
        TerminalCapabilities tCapabilities = null;
        try {
            // super.clone() is ByteStruct's; on failure the stack trace is printed and null is
            // returned.
            tCapabilities = (TerminalCapabilities) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return tCapabilities;
    }


    /**
     * Single-byte setters store the value as given; no range check is made on these flags.
     */
    public void setTmType(byte cData) {
        this.tmType = cData;
    }

    @Override
    protected String[] fieldNames() {
        // These 28 names follow the field declaration order one for one, from cTmType to tRFU.
        return new String[] { "cTmType", "tTmCap", "tTmCapAd", "cSupPSESelect", "cSupAppConfirm", "cSupAppDispOrder",
                "cSupMulLang", "cSupIssCertCheck", "cSupDDOLFlg", "cSupBypassPIN", "cSupFlrLmtCheck",
                "cSupRndOnlineSlt", "cSupVeloCheck", "cSupTransLog", "cSupExcptCheck", "cTmRmCheckFlg",
                "cSupTmActionCode", "cSupForceOnline", "cSupForceAccept", "cSupAdvice", "cSupIssVoiceRef",
                "cSupCardVoiceRef", "cSupBatchCollect", "cSupOnlineCollect", "cSupTDOLFlg", "cPOSEntryMode", "tHashVal",
                "tRFU" };
    }


    /**
     * @return the tmType
     */
    public byte getTmType() {
        return this.tmType;
    }

    /**
     * @param supPseSelect
     *            the supPseSelect to set
     */
    public void setSupPseSelect(byte supPseSelect) {
        this.supPseSelect = supPseSelect;
    }

    /**
     * @param tmCapAd
     *            the tmCapAd to set
     */
    public void setTmCapAd(byte[] tmCapAd) {
        // Goes through writeBytes rather than assigning, so tmCapAd keeps its 5-byte array object.
        this.writeBytes(this.tmCapAd, tmCapAd);
    }

    /**
     * @param supAppConfirm
     *            the supAppConfirm to set
     */
    public void setSupAppConfirm(byte supAppConfirm) {
        this.supAppConfirm = supAppConfirm;
    }

    /**
     * @param posEntryMode
     *            the posEntryMode to set
     */
    public void setPosEntryMode(byte[] posEntryMode) {
        // As in setTmCapAd, the 3-byte posEntryMode array object is kept.
        this.writeBytes(this.posEntryMode, posEntryMode);
    }

    /**
     * @return the tmCap
     */
    public byte[] getTmCap() {
        // Backing 3-byte array, shared with the caller.
        return this.tmCap;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns null instead of throwing, since copy() catches CloneNotSupportedException.
        return copy();
    }


    /**
     * @param supAppDispOrder
     *            the supAppDispOrder to set
     */
    public void setSupAppDispOrder(byte supAppDispOrder) {
        this.supAppDispOrder = supAppDispOrder;
    }

    /**
     * @return the tmCapAd
     */
    public byte[] getTmCapAd() {
        // Backing 5-byte array, shared with the caller.
        return this.tmCapAd;
    }

    /**
     * @return the supPseSelect
     */
    public byte getSupPseSelect() {
        // Returns the raw byte; this class puts no meaning on its values.
        return this.supPseSelect;
    }

    /**
     * @param supMulLang
     *            the supMulLang to set
     */
    public void setSupMulLang(byte supMulLang) {
        this.supMulLang = supMulLang;
    }

    /**
     * @return the supAppConfirm
     */
    public byte getSupAppConfirm() {
        return this.supAppConfirm;
    }

    /**
     * @param supIssCertCheck
     *            the supIssCertCheck to set
     */
    public void setSupIssCertCheck(byte supIssCertCheck) {
        this.supIssCertCheck = supIssCertCheck;
    }

    /**
     * @return the supAppDispOrder
     */
    public byte getSupAppDispOrder() {
        return this.supAppDispOrder;
    }

    /**
     * @param supDdolFlg
     *            the supDdolFlg to set
     */
    public void setSupDdolFlg(byte supDdolFlg) {
        this.supDdolFlg = supDdolFlg;
    }

    /**
     * @return the supMulLang
     */
    public byte getSupMulLang() {
        return this.supMulLang;
    }

    /**
     * @param supBypassPin
     *            the supBypassPin to set
     */
    public void setSupBypassPin(byte supBypassPin) {
        this.supBypassPin = supBypassPin;
    }

    /**
     * @return the supIssCertCheck
     */
    public byte getSupIssCertCheck() {
        return this.supIssCertCheck;
    }

    /**
     * @param supFlrLmtCheck
     *            the supFlrLmtCheck to set
     */
    public void setSupFlrLmtCheck(byte supFlrLmtCheck) {
        this.supFlrLmtCheck = supFlrLmtCheck;
    }

    /**
     * @return the supDdolFlg
     */
    public byte getSupDdolFlg() {
        return this.supDdolFlg;
    }

    /**
     * @param supRndOnlineSlt
     *            the supRndOnlineSlt to set
     */
    public void setSupRndOnlineSlt(byte supRndOnlineSlt) {
        this.supRndOnlineSlt = supRndOnlineSlt;
    }

    /**
     * @param tmCap
     *            the tmCap to set
     */
    public void setTmCap(byte[] tmCap) {
        // writeBytes keeps the 3-byte tmCap array object in place.
        this.writeBytes(this.tmCap, tmCap);
    }

    /**
     * @return the supBypassPin
     */
    public byte getSupBypassPin() {
        return this.supBypassPin;
    }

    /**
     * @param supVeloCheck
     *            the supVeloCheck to set
     */
    public void setSupVeloCheck(byte supVeloCheck) {
        this.supVeloCheck = supVeloCheck;
    }

    /**
     * @return the supFlrLmtCheck
     */
    public byte getSupFlrLmtCheck() {
        return this.supFlrLmtCheck;
    }

    /**
     * @param supTransLog
     *            the supTransLog to set
     */
    public void setSupTransLog(byte supTransLog) {
        this.supTransLog = supTransLog;
    }

    /**
     * @return the supRndOnlineSlt
     */
    public byte getSupRndOnlineSlt() {
        return this.supRndOnlineSlt;
    }

    /**
     * @param supExcptCheck
     *            the supExcptCheck to set
     */
    public void setSupExcptCheck(byte supExcptCheck) {
        this.supExcptCheck = supExcptCheck;
    }

    /**
     * @return the supVeloCheck
     */
    public byte getSupVeloCheck() {
        return this.supVeloCheck;
    }

    /**
     * @param tmRmCheckFlg
     *            the tmRmCheckFlg to set
     */
    public void setTmRmCheckFlg(byte tmRmCheckFlg) {
        this.tmRmCheckFlg = tmRmCheckFlg;
    }

    /**
     * @return the supTransLog
     */
    public byte getSupTransLog() {
        return this.supTransLog;
    }

    /**
     * @param supTmActionCode
     *            the supTmActionCode to set
     */
    public void setSupTmActionCode(byte supTmActionCode) {
        this.supTmActionCode = supTmActionCode;
    }

    /**
     * @return the supExcptCheck
     */
    public byte getSupExcptCheck() {
        return this.supExcptCheck;
    }

    /**
     * @param supForceOnline
     *            the supForceOnline to set
     */
    public void setSupForceOnline(byte supForceOnline) {
        this.supForceOnline = supForceOnline;
    }

    /**
     * @return the tmRmCheckFlg
     */
    public byte getTmRmCheckFlg() {
        return this.tmRmCheckFlg;
    }

    /**
     * @param supForceAccept
     *            the supForceAccept to set
     */
    public void setSupForceAccept(byte supForceAccept) {
        this.supForceAccept = supForceAccept;
    }

    /**
     * @return the supTmActionCode
     */
    public byte getSupTmActionCode() {
        return this.supTmActionCode;
    }

    /**
     * @param supAdvice
     *            the supAdvice to set
     */
    public void setSupAdvice(byte supAdvice) {
        this.supAdvice = supAdvice;
    }

    /**
     * @return the supForceOnline
     */
    public byte getSupForceOnline() {
        return this.supForceOnline;
    }

    /**
     * @param supIssVoiceRef
     *            the supIssVoiceRef to set
     */
    public void setSupIssVoiceRef(byte supIssVoiceRef) {
        this.supIssVoiceRef = supIssVoiceRef;
    }

    /**
     * @return the supForceAccept
     */
    public byte getSupForceAccept() {
        return this.supForceAccept;
    }

    /**
     * @param supCardVoiceRef
     *            the supCardVoiceRef to set
     */
    public void setSupCardVoiceRef(byte supCardVoiceRef) {
        this.supCardVoiceRef = supCardVoiceRef;
    }

    /**
     * @return the supAdvice
     */
    public byte getSupAdvice() {
        return this.supAdvice;
    }

    /**
     * @param supBatchCollect
     *            the supBatchCollect to set
     */
    public void setSupBatchCollect(byte supBatchCollect) {
        this.supBatchCollect = supBatchCollect;
    }

    /**
     * @return the supIssVoiceRef
     */
    public byte getSupIssVoiceRef() {
        return this.supIssVoiceRef;
    }

    /**
     * @param supOnlineCollect
     *            the supOnlineCollect to set
     */
    public void setSupOnlineCollect(byte supOnlineCollect) {
        this.supOnlineCollect = supOnlineCollect;
    }

    /**
     * @return the supCardVoiceRef
     */
    public byte getSupCardVoiceRef() {
        return this.supCardVoiceRef;
    }

    /**
     * @param supTdolFlg
     *            the supTdolFlg to set
     */
    public void setSupTdolFlg(byte supTdolFlg) {
        this.supTdolFlg = supTdolFlg;
    }

    /**
     * @return the supBatchCollect
     */
    public byte getSupBatchCollect() {
        return this.supBatchCollect;
    }

    /**
     * @return the supOnlineCollect
     */
    public byte getSupOnlineCollect() {
        return this.supOnlineCollect;
    }

    /**
     * @return the supTdolFlg
     */
    public byte getSupTdolFlg() {
        return this.supTdolFlg;
    }

}
