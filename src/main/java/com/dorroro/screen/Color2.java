/*
 * Screen color value held as at most two bytes, built from an int or from raw bytes.
 */
package com.dorroro.screen;

import com.dorroro.util4.ByteConverter;
import com.dorroro.util4.HexUtil;

public class Color2 {
    private byte[] value;

    public Color2(int colorValue) {
        // The limit keeps the value within two bytes: 65535 passes, while 65536 or -1 throws.
        if (colorValue < 0 || colorValue > 65535) {
            throw new IllegalArgumentException("not supported color value input!" + colorValue);
        }
        this.value = ByteConverter.intToBytes(colorValue, 2, true);
    }

    public Color2(byte[] colorValue) {
        // Shorter arrays, including empty ones, are kept as given; a null array throws
        // NullPointerException here.
        if (colorValue.length > 2) {
            throw new IllegalArgumentException("not supported color value input!" + HexUtil.toHex(colorValue));
        }
        this.value = colorValue;
    }

    public byte[] getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "color(" + HexUtil.toHex(this.value) + ")";
    }
}
