package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's terminal transaction flags (the terminal can't be had): each a byte flag or code. */
public class PosTermInfo {
    public byte bTermEcSpt;
    public byte bExceptionFile;
    public byte bForcedOnline;
    public byte bSurportPSESel;
    public byte bBypassPIN;
    public byte bTransType;
    public byte bHolderConfirm;

    @Override
    public String toString() {
        return "PosTermInfo{ec=" + bTermEcSpt + ", exceptionFile=" + bExceptionFile + ", forcedOnline=" + bForcedOnline
                + ", pse=" + bSurportPSESel + ", bypassPin=" + bBypassPIN + ", transType=" + bTransType
                + ", holderConfirm=" + bHolderConfirm + "}";
    }
}
