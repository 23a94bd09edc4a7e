package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's CA public key record (the terminal can't be had): RID, index, hash and algorithm, modulus, exponent, expiry and check sum. */
public class PosEmvCapk {
    public byte[] RID = new byte[5];
    public byte KeyID;
    public byte HashInd;
    public byte ArithInd;
    public int ModulLen;
    public byte[] Modul = new byte[248];
    public int ExponentLen;
    public byte[] Exponent = new byte[3];
    public byte[] ExpDate = new byte[3];
    public byte[] CheckSum = new byte[20];
}
