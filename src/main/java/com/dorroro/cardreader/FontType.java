package com.dorroro.cardreader;

/**
 * ASCII font of the thermal printer, in dots.
 */
public enum FontType {
    DOT5x7(1),
    DOT7x7(2),
    DOT16x8(3),
    DOT24x12(4),
    DOT24x8(5),
    DOT32x12(6);

    private final int value;

    FontType(int value) {
        this.value = value;
    }

    /** The byte PrintStyle sends; 0 stands for unset. */
    public int getValue() {
        return value;
    }
}
