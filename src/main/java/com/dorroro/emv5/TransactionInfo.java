/*
 * Transaction input record with amount, amountOth, date, time and trace buffers, serveType and
 * gacCtlFlag bytes and a 100-byte rfu area, exposed as a DataSource2. Fixed buffers have no length
 * field and their getters return them whole; rfu keeps a byte length, so getRfu returns only the
 * part last set. The layout in fieldNames puts the five buffers first and the two byte fields
 * after them.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.callback2.DataSource2;

public class TransactionInfo extends ByteStruct implements DataSource2 {
    byte serveType;
    byte gacCtlFlag;
    byte rfuLen;
    byte[] amount;
    byte[] amountOth;
    byte[] date;
    byte[] time;
    byte[] trace;
    byte[] rfu;
    private static final long serialVersionUID20 = 1L;

    /**
     * Capacities: amount and amountOth 6 bytes, date and time 3, trace 4, rfu 100.
     */
    public TransactionInfo() {
        super();
        this.amount = new byte[6];
        this.amountOth = new byte[6];
        this.date = new byte[3];
        this.time = new byte[3];
        this.trace = new byte[4];
        this.rfu = new byte[100];
    }

    /**
     * Only sets serveType.
     */
    public void packByte(byte value) {
        this.serveType = value;
    }

    @Override
    protected String[] fieldNames() {
        return new String[]{"auAmount", "auAmountOth", "auDate", "auTime", "auTrace", "ucServeType", "ucGACCtlFlag", "RFULen", "RFU"};
    }

    public void setGacCtlFlag(byte value) {
        this.gacCtlFlag = value;
    }

    public void setAmountOth(byte[] value) {
        TransactionInfo.writeBytes(this.amountOth, value);
    }

    public void setDate(byte[] value) {
        TransactionInfo.writeBytes(this.date, value);
    }

    public byte[] getAmount() {
        return this.amount;
    }

    public void setTime(byte[] value) {
        TransactionInfo.writeBytes(this.time, value);
    }

    public byte[] getAmountOth() {
        return this.amountOth;
    }

    public void setTrace(byte[] value) {
        TransactionInfo.writeBytes(this.trace, value);
    }

    public byte[] getDate() {
        return this.date;
    }

    public void setRfu(byte[] value) {
        TransactionInfo.writeBytes(this.rfu, value);
        // Length is a byte here, unlike TerminalConfig's int: a 50-byte rfu records 50.
        this.rfuLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getTime() {
        return this.time;
    }

    public byte[] getTrace() {
        return this.trace;
    }

    public byte getServeType() {
        return this.serveType;
    }

    public byte getGacCtlFlag() {
        return this.gacCtlFlag;
    }

    public byte[] getRfu() {
        return ByteUtils2.subBytes(this.rfu, 0, ((int)this.rfuLen));
    }

    public void setAmount(byte[] value) {
        // No length is kept; getAmount returns the full 6-byte buffer.
        TransactionInfo.writeBytes(this.amount, value);
    }
}
