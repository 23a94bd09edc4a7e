/*
 * Size argument for Printer2.setFont, NORMAL or DOUBLE; fromName needs the exact name.
 */
package com.dorroro.printer4;

public enum CharSize {
    NORMAL,
    DOUBLE;

    public static CharSize fromName(String name) {
        return CharSize.valueOf(CharSize.class, name);
    }

    public static CharSize[] copyValues() {
        return CharSize.values().clone();
    }
}
