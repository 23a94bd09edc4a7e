package com.pos.sdk.card;

import java.util.Arrays;

/**
 * Stand-in for the card service's card-info record (the terminal can't be had): the category and
 * slot asked for, and the serial number or attribute (ATR) bytes the service fills in.
 */
public class PosCardInfo {
    public int mCategory;
    public int mCardType;
    public int mSlot;
    public byte[] mSerialNum;
    public byte[] mAttribute;

    public PosCardInfo() {
    }

    public PosCardInfo(int category, int cardType, int slot, byte[] serialNum, byte[] attribute) {
        mCategory = category;
        mCardType = cardType;
        mSlot = slot;
        mSerialNum = serialNum;
        mAttribute = attribute;
    }

    @Override
    public String toString() {
        return "PosCardInfo{category=" + mCategory + ", type=" + mCardType + ", slot=" + mSlot
                + ", serial=" + Arrays.toString(mSerialNum) + ", attribute=" + Arrays.toString(mAttribute) + "}";
    }
}
