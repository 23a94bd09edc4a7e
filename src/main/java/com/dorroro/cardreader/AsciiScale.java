package com.dorroro.cardreader;

/**
 * Scale of ASCII text, width x height (SP: spaced).
 */
public enum AsciiScale {
    SC1x1(1),
    SC1x2(2),
    SC1x3(3),
    SC2x1(4),
    SC2x1SP(5),
    SC2x2(6),
    SC2x3(7),
    SC3x1(8),
    SC3x2(9),
    SC3x3(10);

    private final int value;

    AsciiScale(int value) {
        this.value = value;
    }

    /** The byte PrintStyle sends; 0 stands for unset. */
    public int getValue() {
        return value;
    }
}
