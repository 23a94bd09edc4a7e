/*
 * Fixed-size record holding ecTag, preValue, aftValue, date, time, cntCode, atc, mchName and tlv
 * buffers. In the layout, date, time, cntCode, atc and mchName are each preceded by their own flag
 * byte. Most buffers have no length field: their setters copy into the fixed buffer and their
 * getters return it whole. tlv alone tracks a length, so getTlv returns only the recorded prefix.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class ElectronicCashData extends ByteStruct {
    byte dateFlg;
    byte timeFlg;
    byte cntCFlg;
    byte atcFlg;
    byte mchFlg;
    byte tlvLen;
    byte[] ecTag;
    byte[] preValue;
    byte[] aftValue;
    byte[] date;
    byte[] time;
    byte[] cntCode;
    byte[] atc;
    byte[] mchName;
    byte[] tlv;
    private static final long serialVersionUID18 = 1L;

    /**
     * Capacities: 2-byte ecTag, cntCode and atc; 3-byte date and time; 6-byte preValue and
     * aftValue; 30-byte mchName; 50-byte tlv.
     */
    public ElectronicCashData() {
        super();
        this.ecTag = new byte[2];
        this.preValue = new byte[6];
        this.aftValue = new byte[6];
        this.date = new byte[3];
        this.time = new byte[3];
        this.cntCode = new byte[2];
        this.atc = new byte[2];
        this.mchName = new byte[30];
        this.tlv = new byte[50];
    }

    /**
     * Only sets dateFlg; the other flags have their own setters.
     */
    public void packByte(byte value) {
        this.dateFlg = value;
    }

    @Override
    protected String[] fieldNames() {
        // The three tag and value buffers lead, each flag byte sits right before the buffer it
        // goes with, and ucTLVLen comes before auTLV.
        return new String[]{"auECTag", "auPreValue", "auAftValue", "ucDateFlg", "auDate", "ucTimeFlg", "auTime", "ucCntCFlg", "auCntCode", "ucATCFlg", "auATC", "ucMchFlg", "szMchName", "ucTLVLen", "auTLV"};
    }

    public void setTimeFlg(byte value) {
        this.timeFlg = value;
    }

    public void setPreValue(byte[] value) {
        // No length is recorded; getPreValue returns all 6 bytes whatever was written.
        ElectronicCashData.writeBytes(this.preValue, value);
    }

    public void setCntCFlg(byte value) {
        this.cntCFlg = value;
    }

    public void setAftValue(byte[] value) {
        ElectronicCashData.writeBytes(this.aftValue, value);
    }

    public byte[] getEcTag() {
        return this.ecTag;
    }

    public void setAtcFlg(byte value) {
        this.atcFlg = value;
    }

    public void setDate(byte[] value) {
        ElectronicCashData.writeBytes(this.date, value);
    }

    public byte[] getPreValue() {
        return this.preValue;
    }

    public void setMchFlg(byte value) {
        this.mchFlg = value;
    }

    public void setTime(byte[] value) {
        ElectronicCashData.writeBytes(this.time, value);
    }

    public byte[] getAftValue() {
        return this.aftValue;
    }

    public byte getDateFlg() {
        return this.dateFlg;
    }

    public void setCntCode(byte[] value) {
        ElectronicCashData.writeBytes(this.cntCode, value);
    }

    public void setAtc(byte[] value) {
        ElectronicCashData.writeBytes(this.atc, value);
    }

    public byte[] getDate() {
        return this.date;
    }

    public byte getTimeFlg() {
        return this.timeFlg;
    }

    public void setMchName(byte[] value) {
        // mchName keeps no length either, so getMchName returns the full 30-byte buffer.
        ElectronicCashData.writeBytes(this.mchName, value);
    }

    public void setTlv(byte[] value) {
        ElectronicCashData.writeBytes(this.tlv, value);
        // tlv is the only field here with a tracked length: a 20-byte TLV records 20 and getTlv
        // returns 20 bytes.
        this.tlvLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getTime() {
        return this.time;
    }

    public byte getCntCFlg() {
        return this.cntCFlg;
    }

    public byte[] getCntCode() {
        return this.cntCode;
    }

    public byte getAtcFlg() {
        return this.atcFlg;
    }

    public byte[] getAtc() {
        return this.atc;
    }

    public byte getMchFlg() {
        return this.mchFlg;
    }

    public byte[] getMchName() {
        return this.mchName;
    }

    public byte[] getTlv() {
        return ByteUtils2.subBytes(this.tlv, 0, ((int)this.tlvLen));
    }

    public void setEcTag(byte[] value) {
        ElectronicCashData.writeBytes(this.ecTag, value);
    }
}
