package com.dorroro.printer2;

/**
 * Print modes of the raster encoder: the centred modes place an image in the middle of the
 * 384-dot line. DEFAULT_DENSITY is the mode BitmapPrinter starts with.
 */
public class PrintMode {
    public static final int DEFAULT_DENSITY = 0;
    public static final int CENTERED = 1;
    public static final int CENTERED_WIDE = 2;
}
