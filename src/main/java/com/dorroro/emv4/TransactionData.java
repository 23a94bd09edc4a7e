package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;

/**
 * Transaction data.
 */
public class TransactionData extends ByteStruct {

    /**
     * Signed 32-bit amount, so values above 2147483647 cannot be held; amountOther has the same
     * range.
     */
    private int amountAuth;

    private int amountOther;

    private byte[] date = new byte[3];

    private byte[] time = new byte[3];

    private byte[] trace = new byte[4];

    private byte transType;

    private byte rfu;


    public void setTransType(byte cData) {
        this.transType = cData;
    }

    @Override
    protected String[] fieldNames() {
        // Order differs from the declarations: cTransType comes before tDate, tTime and tTrace
        // here.
        return new String[] { "amountAuth", "amountOther", "cTransType", "tDate", "tTime", "tTrace", "cRFU" };
    }


    /**
     * @param amountAuth
     *            the amountAuth to set
     */
    public void setAmountAuth(int amountAuth) {
        this.amountAuth = amountAuth;
    }

    /**
     * @return the amountAuth
     */
    public int getAmountAuth() {
        return this.amountAuth;
    }

    /**
     * @param amountOther
     *            the amountOther to set
     */
    public void setAmountOther(int amountOther) {
        this.amountOther = amountOther;
    }

    /**
     * @param time
     *            the time to set
     */
    public void setTime(byte[] time) {
        this.writeBytes(this.time, time);
    }

    /**
     * @return the amountOther
     */
    public int getAmountOther() {
        return this.amountOther;
    }

    /**
     * @param trace
     *            the trace to set
     */
    public void setTrace(byte[] trace) {
        this.writeBytes(this.trace, trace);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns null rather than throwing, since copy() catches CloneNotSupportedException.
        return copy();
    }


    /**
     * @return the transType
     */
    public byte getTransType() {
        return this.transType;
    }

    /**
     * @return the date
     */
    public byte[] getDate() {
        // Returns the backing 3-byte array; a caller writing into it changes this record, as with
        // getTime and getTrace.
        return this.date;
    }

    /**
     * @return the time
     */
    public byte[] getTime() {
        return this.time;
    }

    /**
     * @return the trace
     */
    public byte[] getTrace() {
        return this.trace;
    }

    public TransactionData copy() {
        TransactionData tData = null;
        try {
            tData = (TransactionData) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return tData;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(byte[] date) {
        // Written through writeBytes, so date stays the same 3-byte array object.
        this.writeBytes(this.date, date);
    }

}
