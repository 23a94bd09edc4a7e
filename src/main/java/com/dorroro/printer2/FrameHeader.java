/*
 * Serializes a type byte, then a flag byte, then the body. The flag byte puts flagA in bit 7 and
 * ORs flagB in unmasked, so flagA=1 and flagB=1 give 0x81.
 */
package com.dorroro.printer2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FrameHeader {
    public static byte KIND_A = 0;
    public static byte KIND_B = 1;
    public static byte KIND_C = 0;
    public static byte KIND_D = 1;
    private byte type;
    private byte flagA;
    private byte flagB;
    private byte[] body;

    private byte packFlags() {
        return (byte) (this.flagA << 7 | this.flagB);
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(this.type);
        baos.write(packFlags());
        // Unlike ExtendedFrameHeader, the body is written without a null check, so it must be set
        // first.
        baos.write(this.body);
        return baos.toByteArray();
    }

    public byte getType() {
        return this.type;
    }

    public void setFlagA(byte flagA) {
        this.flagA = flagA;
    }

    public byte getFlagA() {
        return this.flagA;
    }

    public void setFlagB(byte flagB) {
        this.flagB = flagB;
    }

    public byte getFlagB() {
        return this.flagB;
    }

    public byte[] getBody() {
        return this.body;
    }
}
