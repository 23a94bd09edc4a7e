/*
 * Record of a state byte, a 30-byte offPin buffer and a 3-byte rfu buffer, exposed as a
 * DataSource2. No lengths are kept, so the array getters return whole buffers.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.callback2.DataSource2;

public class OfflinePinResult extends ByteStruct implements DataSource2 {
    byte state;
    byte[] offPin;
    byte[] rfu;
    private static final long serialVersionUID14 = 1L;

    public OfflinePinResult() {
        super();
        // offPin is sized 30 bytes and rfu 3; the setters keep these arrays and copy into them.
        this.offPin = new byte[30];
        this.rfu = new byte[3];
    }

    /**
     * Only sets state.
     */
    public void packByte(byte value) {
        this.state = value;
    }

    @Override
    protected String[] fieldNames() {
        return new String[]{"ucState", "szOffPIN", "ucRFU"};
    }

    public void setRfu(byte[] value) {
        OfflinePinResult.writeBytes(this.rfu, value);
    }

    public byte getState() {
        return this.state;
    }

    public byte[] getOffPin() {
        return this.offPin;
    }

    public byte[] getRfu() {
        return this.rfu;
    }

    public void setOffPin(byte[] value) {
        OfflinePinResult.writeBytes(this.offPin, value);
    }
}
