/*
 * Key A and key B selectors in two variants each, told apart by a suffix; fromName needs the exact
 * constant name.
 */
package com.dorroro.card8;

public enum MifareKeyType {
    KEYA_0X60,
    KEYA_0X00,
    KEYB_0X61,
    KEYB_0X01;

    public static MifareKeyType fromName(String name) {
        return MifareKeyType.valueOf(MifareKeyType.class, name);
    }

    public static MifareKeyType[] copyValues() {
        return MifareKeyType.values().clone();
    }
}
