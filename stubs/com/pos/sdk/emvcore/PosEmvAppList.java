package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's application record (the terminal can't be had): one supported AID and its risk parameters. */
public class PosEmvAppList {
    public byte[] AID = new byte[17];
    public byte AidLen;
    public byte SelFlag;
    public byte TargetPer;
    public byte MaxTargetPer;
    public byte FloorLimitCheck;
    public byte RandTransSel;
    public byte VelocityCheck;
    public int FloorLimit;
    public int Threshold;
    public byte[] TACDenial = new byte[6];
    public byte[] TACOnline = new byte[6];
    public byte[] TACDefault = new byte[6];
    public byte[] dDOL = new byte[256];
    public byte[] Version = new byte[3];
    public byte OnlinePinSpt;
    public int TermLeastTransLimit;
    public byte IfContactlessOfflineTransMoneyLimitExist;
    public int ContactlessOfflineTransMoneyLimit;
    public byte IfContactlessTransMoneyLimitExist;
    public int ContactlessTransMoneyLimit;
    public byte IfTermDoCvmMoneyLimitExist;
    public int TermDoCvmMoneyLimit;
    public byte ucECTSIFlg;
    public byte ucECTSIVal;
    public byte ucECTTLFlg;
    public int ulECTTLVal;
}
