/*
 * Character set argument for Printer2.setFont; fromName needs the exact constant name.
 */
package com.dorroro.printer4;

public enum CharSet {
    CHINESE,
    WESTERN;

    public static CharSet fromName(String name) {
        return CharSet.valueOf(CharSet.class, name);
    }

    public static CharSet[] copyValues() {
        return CharSet.values().clone();
    }
}
