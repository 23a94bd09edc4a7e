/*
 * Mutable holder for a packet's header bytes, declared length, body bytes and checksum, with no
 * encoding and no verification.
 */
package com.dorroro.emv3;

public class PacketRecord
{
    private short length;
    private byte[] body;
    private short checksum;
    private byte[] header;
    
    public PacketRecord() {
    }
    
    public PacketRecord(final byte[] header, final short length, final byte[] body, final short checksum) {
        this.header = header;
        // Length and checksum are stored exactly as given; nothing derives them from body, so the
        // caller must keep them consistent. As shorts they range from -32768 to 32767.
        this.length = length;
        this.body = body;
        this.checksum = checksum;
    }
    
    public void setLength(final short length) {
        this.length = length;
    }
    
    public void setHeader(final byte[] header) {
        this.header = header;
    }
    
    public byte[] getHeader() {
        return this.header;
    }
    
    public short getLength() {
        return this.length;
    }
    
    public void setChecksum(final short checksum) {
        this.checksum = checksum;
    }
    
    public void setBody(final byte[] body) {
        this.body = body;
    }
    
    public byte[] getBody() {
        return this.body;
    }
    
    public short getChecksum() {
        return this.checksum;
    }
}
