package com.renletro.icardreader.model;

/**
 * A SIM card read on a POS reader: the result code (RES_CARD_*), the ICCID (empty when its read
 * failed) and CARDTYPE ("1" when the IMSI read failed, else "0").
 */
public class IDReadCardInfo {
    public static final String RES_CARD_SUCCESS = "0";
    public static final String RES_CARD_FAILED = "1";
    public static final String RES_CARD_NO_DERVICE = "2";

    public String retCode;
    public String ICCID;
    public String CARDTYPE;
}
