package com.dorroro.cardreader;

/**
 * Chinese (wide) font of the thermal printer, in dots.
 */
public enum KanjiFont {
    DOT16x16(1),
    DOT24x24(2),
    DOT24x16(3),
    DOT32x24(4);

    private final int value;

    KanjiFont(int value) {
        this.value = value;
    }

    /** The byte PrintStyle sends; 0 stands for unset. */
    public int getValue() {
        return value;
    }
}
