/*
 * Payment message record with msgId and currency bytes and a 30-byte data buffer, whose length is
 * tracked so getData2 returns only the bytes last set.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class PaymentMessage extends ByteStruct {
    byte msgId;
    byte currency;
    byte dataLen;
    byte[] data;
    private static final long serialVersionUID17 = 1L;

    public PaymentMessage() {
        super();
        this.data = new byte[30];
    }

    /**
     * Only sets msgId.
     */
    public void packByte(byte value) {
        this.msgId = value;
    }

    @Override
    protected String[] fieldNames() {
        return new String[]{"ucMsgID", "ucCurrency", "ucDataLen", "auData"};
    }

    public void setCurrency(byte value) {
        this.currency = value;
    }

    public byte getMsgId() {
        return this.msgId;
    }

    public byte getCurrency() {
        return this.currency;
    }

    public byte[] getData2() {
        return ByteUtils2.subBytes(this.data, 0, ((int)this.dataLen));
    }

    public void setData(byte[] value) {
        PaymentMessage.writeBytes(this.data, value);
        // A 12-byte message records 12; null records 0, making getData2 request zero bytes.
        this.dataLen = ((byte)(value == null ? 0 : value.length & 255));
    }
}
