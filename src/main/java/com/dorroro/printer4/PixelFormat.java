/*
 * Pixel format set through Printer2.setPixelFormat; fromName needs the exact constant name.
 */
package com.dorroro.printer4;

public enum PixelFormat {
    PIX_24,
    PIX_16;

    public static PixelFormat fromName(String name) {
        return PixelFormat.valueOf(PixelFormat.class, name);
    }

    public static PixelFormat[] copyValues() {
        return PixelFormat.values().clone();
    }
}
