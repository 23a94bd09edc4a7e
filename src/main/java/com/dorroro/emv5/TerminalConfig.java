/*
 * Fixed-size terminal configuration record: tmType, tmCap and tmCapAd, cntCode and curCode,
 * tacDenial, tacOnline and tacDefault, floorLimit and randLimit, randPer and randPerMax, and a
 * 100-byte rfu area. Every buffer except rfu has no length field, so its setter copies into the
 * preallocated array and its getter returns the whole array. rfu alone keeps an int length, so
 * getRfu returns only the part last set.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class TerminalConfig extends ByteStruct {
    byte tmType;
    byte randPer;
    byte randPerMax;
    int rfuLen;
    byte[] tmCap;
    byte[] tmCapAd;
    byte[] cntCode;
    byte[] curCode;
    byte[] tacDenial;
    byte[] tacOnline;
    byte[] tacDefault;
    byte[] floorLimit;
    byte[] randLimit;
    byte[] rfu;
    private static final long serialVersionUID12 = 1L;

    /**
     * Capacities: tmCap 3, tmCapAd 5, cntCode and curCode 2, each tac buffer 5, floorLimit and
     * randLimit 6, rfu 100 bytes.
     */
    public TerminalConfig() {
        super();
        this.tmCap = new byte[3];
        this.tmCapAd = new byte[5];
        this.cntCode = new byte[2];
        this.curCode = new byte[2];
        this.tacDenial = new byte[5];
        this.tacOnline = new byte[5];
        this.tacDefault = new byte[5];
        this.floorLimit = new byte[6];
        this.randLimit = new byte[6];
        this.rfu = new byte[100];
    }

    /**
     * Only sets tmType.
     */
    public void packByte(byte value) {
        this.tmType = value;
    }

    @Override
    protected String[] fieldNames() {
        // ucRandPer and ucRandPerMax follow the two limit buffers here, although they are declared
        // among the leading byte fields, and RFULen sits just before RFU.
        return new String[]{"ucTmType", "auTmCap", "auTmCapAd", "auCntCode", "auCurCode", "auTAC_Denial", "auTAC_Online", "auTAC_Default", "floorLimit", "randLimit", "ucRandPer", "ucRandPerMax", "RFULen", "RFU"};
    }

    public void setRandPer(byte value) {
        this.randPer = value;
    }

    public void setTmCapAd(byte[] value) {
        TerminalConfig.writeBytes(this.tmCapAd, value);
    }

    public byte getTmType() {
        return this.tmType;
    }

    public void setRandPerMax(byte value) {
        this.randPerMax = value;
    }

    public void setCntCode(byte[] value) {
        TerminalConfig.writeBytes(this.cntCode, value);
    }

    public byte[] getTmCap() {
        return this.tmCap;
    }

    public void setCurCode(byte[] value) {
        TerminalConfig.writeBytes(this.curCode, value);
    }

    public byte[] getTmCapAd() {
        return this.tmCapAd;
    }

    public void setTacDenial(byte[] value) {
        // Each tac setter copies into its own 5-byte buffer; the three never share storage.
        TerminalConfig.writeBytes(this.tacDenial, value);
    }

    public byte[] getCntCode() {
        return this.cntCode;
    }

    public void setTacOnline(byte[] value) {
        TerminalConfig.writeBytes(this.tacOnline, value);
    }

    public byte[] getCurCode() {
        return this.curCode;
    }

    public void setTacDefault(byte[] value) {
        TerminalConfig.writeBytes(this.tacDefault, value);
    }

    public byte[] getTacDenial() {
        return this.tacDenial;
    }

    public void setFloorLimit(byte[] value) {
        // No length is kept: getFloorLimit always returns all 6 bytes.
        TerminalConfig.writeBytes(this.floorLimit, value);
    }

    public byte[] getTacOnline() {
        return this.tacOnline;
    }

    public void setRandLimit(byte[] value) {
        TerminalConfig.writeBytes(this.randLimit, value);
    }

    public byte[] getTacDefault() {
        return this.tacDefault;
    }

    public void setRfu(byte[] value) {
        TerminalConfig.writeBytes(this.rfu, value);
        // An int length, not a byte: a 100-byte rfu records 100 exactly and getRfu returns 100
        // bytes.
        this.rfuLen = (value == null ? 0 : value.length);
    }

    public byte[] getFloorLimit() {
        return this.floorLimit;
    }

    public byte[] getRandLimit() {
        return this.randLimit;
    }

    public byte getRandPer() {
        return this.randPer;
    }

    public void setTmCap(byte[] value) {
        TerminalConfig.writeBytes(this.tmCap, value);
    }

    public byte getRandPerMax() {
        return this.randPerMax;
    }

    public byte[] getRfu() {
        return ByteUtils2.subBytes(this.rfu, 0, this.rfuLen);
    }
}
