/*
 * Kernel identification record delivered by EmvCallbackStub's kernel-info event: aid and pid in
 * 16-byte buffers with length bytes, plus a single kernelId byte.
 */
package com.dorroro.emv5;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class KernelInfo extends ByteStruct {
    byte aidLen;
    byte kernelId;
    byte pidLen;
    byte[] aid;
    byte[] pid;
    private static final long serialVersionUID19 = 1L;

    public KernelInfo() {
        super();
        this.aid = new byte[16];
        this.pid = new byte[16];
    }

    /**
     * Only sets kernelId.
     */
    public void packByte(byte value) {
        this.kernelId = value;
    }

    @Override
    protected String[] fieldNames() {
        // Layout order places ucKernelID between the aid pair and the pid pair.
        return new String[]{"ucAIDLen", "auAID", "ucKernelID", "ucPIDLen", "auPID"};
    }

    public void setPid(byte[] value) {
        KernelInfo.writeBytes(this.pid, value);
        // An 8-byte pid records 8, and getPid returns those 8 bytes.
        this.pidLen = ((byte)(value == null ? 0 : value.length & 255));
    }

    public byte[] getAid() {
        return ByteUtils2.subBytes(this.aid, 0, ((int)this.aidLen));
    }

    public byte getKernelId() {
        return this.kernelId;
    }

    public byte[] getPid() {
        return ByteUtils2.subBytes(this.pid, 0, ((int)this.pidLen));
    }

    public void setAid(byte[] value) {
        KernelInfo.writeBytes(this.aid, value);
        this.aidLen = ((byte)(value == null ? 0 : value.length & 255));
    }
}
