/*
 * Fixed-size issuer authentication record with state and authFlag bytes, a 2-byte arc, a 20-byte
 * iac buffer and a 512-byte data buffer. It implements DataSource2 so it can be supplied where a
 * byte source is expected.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.callback2.DataSource2;

public class IssuerAuthResponse extends ByteStruct implements DataSource2 {
    byte state;
    byte authFlag;
    byte iacLen;
    /**
     * An int rather than a byte, so a length above 255 that fits the 512-byte buffer, such as 300,
     * is kept exactly.
     */
    int dataLen;
    byte[] arc;
    byte[] iac;
    byte[] data;
    private static final long serialVersionUID21 = 1L;

    public IssuerAuthResponse() {
        super();
        this.arc = new byte[2];
        this.iac = new byte[20];
        this.data = new byte[512];
    }

    /**
     * Only sets state.
     */
    public void packByte(byte value) {
        this.state = value;
    }

    @Override
    protected String[] fieldNames() {
        return new String[]{"ucState", "auARC", "ucAuthFlag", "ucIACLen", "auIAC", "uiDataLen", "auData"};
    }

    public void setAuthFlag(byte value) {
        this.authFlag = value;
    }

    public void setIac(byte[] value) {
        IssuerAuthResponse.writeBytes(this.iac, value);
        this.iacLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte getState() {
        return this.state;
    }

    public void setData(byte[] value) {
        IssuerAuthResponse.writeBytes(this.data, value);
        // Stored without masking: a 300-byte value records 300, and getData3 returns those 300
        // bytes.
        this.dataLen = (value == null ? 0 : value.length);
    }

    public byte[] getArc() {
        return this.arc;
    }

    public byte getAuthFlag() {
        return this.authFlag;
    }

    public byte[] getIac() {
        return ByteUtils2.subBytes(this.iac, 0, ((int)this.iacLen));
    }

    public byte[] getData3() {
        return ByteUtils2.subBytes(this.data, 0, this.dataLen);
    }

    public void setArc(byte[] value) {
        IssuerAuthResponse.writeBytes(this.arc, value);
    }
}
