/*
 * Serializes a frame that starts with one packed flag byte, followed by the header bytes and an
 * optional body. The flag byte combines encrypted, chained, counter and checksum. toBytes reads
 * these fields at call time, so setters must run first.
 */
package com.dorroro.printer2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ExtendedFrameHeader {
    public static byte FLAG_A = 0;
    public static byte FLAG_B = 1;
    public static byte FLAG_C = 0;
    public static byte FLAG_D = 1;
    public static byte FLAG_E = 1;
    public static byte FLAG_F = 1;
    private byte encrypted;
    private byte chained;
    private byte[] header;
    private byte[] body;
    private byte counter = 0;
    private byte checksum = 0;

    private byte packHeader() {
        // Encrypted goes in bit 7, chained in bit 6, counter from bit 1 and checksum in bit 0.
        // Values are not masked, so they overlap unless each flag is 0 or 1 and the counter is
        // under 32. Example: encrypted=1, chained=0, counter=3, checksum=1 gives 0x87.
        return (byte) (this.encrypted << 7 | this.chained << 6 | this.counter << 1 | this.checksum);
    }

    public void setEncrypted(byte encrypted) {
        this.encrypted = encrypted;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(packHeader());
        // header must be set before toBytes. body may be null and is then left out.
        baos.write(this.header);
        if (this.body != null) {
            baos.write(this.body);
        }
        return baos.toByteArray();
    }

    public byte getEncrypted() {
        return this.encrypted;
    }

    public void setChained(byte chained) {
        this.chained = chained;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte getChained() {
        return this.chained;
    }

    public void setCounter(byte counter) {
        this.counter = counter;
    }

    public byte getCounter() {
        return this.counter;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public byte getChecksum() {
        return this.checksum;
    }

    public byte[] getHeader() {
        return this.header;
    }

    public byte[] getBody() {
        return this.body;
    }
}
