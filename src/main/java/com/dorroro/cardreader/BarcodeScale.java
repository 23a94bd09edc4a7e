package com.dorroro.cardreader;

/**
 * Scale of printed barcodes.
 */
public enum BarcodeScale {
    SC1x1(1),
    SC2x2(2),
    SC3x3(3);

    private final int value;

    BarcodeScale(int value) {
        this.value = value;
    }

    /** The byte PrintStyle sends; 0 stands for unset. */
    public int getValue() {
        return value;
    }
}
