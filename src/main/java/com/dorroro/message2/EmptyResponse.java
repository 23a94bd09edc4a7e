/*
 * Reply with command -99 and an empty body, sent when no handler answers; its data stays null.
 */
package com.dorroro.message2;

public class EmptyResponse extends ResponsePacket {
    public EmptyResponse() {
    }

    @Override
    public byte getType() {
        return (byte) -1;
    }

    @Override
    public void setBody(byte[] body) {
    }

    @Override
    public int getCommand() {
        return -99;
    }

    @Override
    public byte[] getBody() {
        return new byte[0];
    }
}
