package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's terminal parameters (the terminal can't be had): capabilities, additional capabilities and merchant name. */
public class PosEmvParam {
    public byte[] Capability = new byte[3];
    public byte[] ExCapability = new byte[5];
    public byte[] MerchName = new byte[128];
}
