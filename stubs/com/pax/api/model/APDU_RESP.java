package com.pax.api.model;

/** Stand-in for the PAX SDK's ISO response bean. Buffer: LenOut (2 bytes), DataOut[512], SWA, SWB. */
public class APDU_RESP {
    public short LenOut;
    public byte[] DataOut = new byte[512];
    public byte SWA;
    public byte SWB;

    public byte[] serialToBuffer() {
        byte[] b = new byte[2 + 512 + 2];
        b[0] = (byte) (LenOut >> 8);
        b[1] = (byte) LenOut;
        System.arraycopy(DataOut, 0, b, 2, 512);
        b[514] = SWA;
        b[515] = SWB;
        return b;
    }

    public void serialFromBuffer(byte[] b) {
        LenOut = (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
        System.arraycopy(b, 2, DataOut, 0, 512);
        SWA = b[514];
        SWB = b[515];
    }
}
