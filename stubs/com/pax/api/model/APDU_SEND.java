package com.pax.api.model;

/** Stand-in for the PAX SDK's ISO command bean. Buffer: Command[4], Lc (2 bytes), DataIn[512], Le (2 bytes). */
public class APDU_SEND {
    public byte[] Command = new byte[4];
    public short Lc;
    public byte[] DataIn = new byte[512];
    public short Le;

    public APDU_SEND() {
    }

    public APDU_SEND(byte[] command, short lc, byte[] dataIn, short le) {
        System.arraycopy(command, 0, Command, 0, 4);
        Lc = lc;
        System.arraycopy(dataIn, 0, DataIn, 0, lc);
        Le = le;
    }

    public byte[] serialToBuffer() {
        byte[] b = new byte[4 + 2 + 512 + 2];
        System.arraycopy(Command, 0, b, 0, 4);
        b[4] = (byte) (Lc >> 8);
        b[5] = (byte) Lc;
        System.arraycopy(DataIn, 0, b, 6, 512);
        b[518] = (byte) (Le >> 8);
        b[519] = (byte) Le;
        return b;
    }
}
