/*
 * Holds the strings readDeviceInfo fills: the raw native string, its three length-prefixed parts
 * and two further native values. Its package-private fields are set by same-package code and read
 * through getters.
 */
package com.dorroro.bridge;

public class DeviceInfoRecord {
    String headPart;
    String midPart;
    String tailPart;
    String primaryInfo;
    String secondaryInfo;
    String rawInfo;

    public String getHeadPart() {
        return headPart;
    }

    public String getTailPart() {
        return tailPart;
    }

    public String getMidPart() {
        return midPart;
    }

    public String getPrimaryInfo() {
        return primaryInfo;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    public String getRawInfo() {
        return rawInfo;
    }
}
