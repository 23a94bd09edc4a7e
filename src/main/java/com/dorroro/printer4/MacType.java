/*
 * MAC mode carried by MacData; MacData.empty uses MAC_NONE.
 */
package com.dorroro.printer4;

public enum MacType {
    MAC_NONE,
    MAC_X99;

    public static MacType fromName(String name) {
        return MacType.valueOf(MacType.class, name);
    }

    public static MacType[] copyValues() {
        return MacType.values().clone();
    }
}
