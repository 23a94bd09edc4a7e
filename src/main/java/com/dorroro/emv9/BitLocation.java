package com.dorroro.emv9;

public class BitLocation {

    int byteIndex;
    int mask;

    // high byte selects the byte in the map, low byte is the bit mask within it
    public BitLocation(int i) {
        // Example: 0x280 gives byteIndex 2 and mask 0x80.
        this.byteIndex = (i >> 8) & 0xff;
        this.mask = i & 0xff;
    }

}
