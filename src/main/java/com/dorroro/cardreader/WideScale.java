package com.dorroro.cardreader;

/**
 * Scale of wide (Chinese) text, width x height.
 */
public enum WideScale {
    SC1x1(1),
    SC1x2(2),
    SC1x3(3),
    SC2x1(4),
    SC2x2(5),
    SC2x3(6),
    SC3x1(7),
    SC3x2(8),
    SC3x3(9);

    private final int value;

    WideScale(int value) {
        this.value = value;
    }

    /** The byte PrintStyle sends; 0 stands for unset. */
    public int getValue() {
        return value;
    }
}
