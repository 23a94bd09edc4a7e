// Stand-in for com.amulyakhare textdrawable (not served): picks a colour from a fixed palette by the
// key's hash, so one key always gets the same colour.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6, 0xff4fc3f7,
            0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65, 0xffd4e157, 0xffffb74d,
            0xffa1887f, 0xff90a4ae});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs((key == null ? 0 : key.hashCode()) % colors.length)];
    }
}
