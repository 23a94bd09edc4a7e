/*
 * Cardholder verification result delivered to the listener by EmvCallbackStub: cvm, pinTimes and
 * certType bytes and a certificate held in a 40-byte buffer with its own length.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class CardholderVerification extends ByteStruct {
    byte cvm;
    byte pinTimes;
    byte certType;
    byte certLen;
    byte[] cert;
    private static final long serialVersionUID15 = 1L;

    public CardholderVerification() {
        super();
        this.cert = new byte[40];
    }

    /**
     * Only sets cvm.
     */
    public void packByte(byte value) {
        this.cvm = value;
    }

    @Override
    protected String[] fieldNames() {
        return new String[]{"ucCVM", "ucPINTimes", "ucCertType", "ucCertLen", "auCert"};
    }

    public void setPinTimes(byte value) {
        this.pinTimes = value;
    }

    public byte getCvm() {
        return this.cvm;
    }

    public void setCertType(byte value) {
        this.certType = value;
    }

    public byte getPinTimes() {
        return this.pinTimes;
    }

    public byte getCertType() {
        return this.certType;
    }

    public byte[] getCert() {
        return ByteUtils2.subBytes(this.cert, 0, ((int)this.certLen));
    }

    public void setCert(byte[] value) {
        CardholderVerification.writeBytes(this.cert, value);
        // Records the argument's length, e.g. a 12-byte certificate stores 12, and getCert returns
        // that many bytes.
        this.certLen = ((byte)(value == null ? 0 : value.length));
    }
}
