package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class KapId {
    public int mRegionId;
    public int mKapNum;

    public KapId(int regionId, int kapNum) {
        mRegionId = regionId;
        mKapNum = kapNum;
    }
}
