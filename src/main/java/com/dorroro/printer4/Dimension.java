/*
 * Dimension argument for Printer2.setFont, passed with a CharSize; fromName needs the exact name.
 */
package com.dorroro.printer4;

public enum Dimension {
    WIDTH,
    HEIGHT;

    public static Dimension fromName(String name) {
        return Dimension.valueOf(Dimension.class, name);
    }

    public static Dimension[] copyValues() {
        return Dimension.values().clone();
    }
}
