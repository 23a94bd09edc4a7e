/*
 * Defines a five-byte flag map and named bit positions within it, each a BitLocation built from
 * one int whose high byte is the byte index and whose low byte is the mask.
 */
package com.dorroro.emv9;

public class FlagBitMap extends BitMap {

    /**
     * BYTE0 values have no high byte, so byteIndex is 0 and the value is the mask itself.
     */
    public static final BitLocation BYTE0_BIT7 = new BitLocation(0x80);
    public static final BitLocation BYTE0_BIT6 = new BitLocation(0x40);
    public static final BitLocation BYTE0_BIT5 = new BitLocation(0x20);
    public static final BitLocation BYTE0_BIT4 = new BitLocation(0x10);
    public static final BitLocation BYTE0_BIT3 = new BitLocation(0x08);
    public static final BitLocation BYTE0_BIT2 = new BitLocation(0x04);
    public static final BitLocation BYTE0_BIT1 = new BitLocation(0x02);
    public static final BitLocation BYTE0_BIT0 = new BitLocation(0x01);
    /**
     * 0x180 splits into byteIndex 1 and mask 0x80, the top bit of the second byte.
     */
    public static final BitLocation BYTE1_BIT7 = new BitLocation(0x180);
    public static final BitLocation BYTE2_BIT7 = new BitLocation(0x280);
    public static final BitLocation BYTE2_BIT6 = new BitLocation(0x240);
    public static final BitLocation BYTE2_BIT5 = new BitLocation(0x220);
    public static final BitLocation BYTE2_BIT4 = new BitLocation(0x210);
    public static final BitLocation BYTE3_BIT7 = new BitLocation(0x380);
    public static final BitLocation BYTE3_BIT6 = new BitLocation(0x340);
    public static final BitLocation BYTE3_BIT5 = new BitLocation(0x320);
    public static final BitLocation BYTE3_BIT4 = new BitLocation(0x310);
    /**
     * 0x302 gives byteIndex 3 and mask 0x02; names count bits from 0 at the least significant end.
     */
    public static final BitLocation BYTE3_BIT1 = new BitLocation(0x302);
    public static final BitLocation BYTE3_BIT0 = new BitLocation(0x301);
    public static final BitLocation BYTE4_BIT7 = new BitLocation(0x480);
    public static final BitLocation BYTE4_BIT6 = new BitLocation(0x440);
    public static final BitLocation BYTE4_BIT5 = new BitLocation(0x420);
    public static final BitLocation BYTE4_BIT4 = new BitLocation(0x410);
    public static final BitLocation BYTE4_BIT3 = new BitLocation(0x408);
    public static final BitLocation BYTE4_BIT2 = new BitLocation(0x404);
    public static final BitLocation BYTE4_BIT1 = new BitLocation(0x402);
    /**
     * The highest byte index used is 4, which fits the five bytes the constructor allocates.
     */
    public static final BitLocation BYTE4_BIT0 = new BitLocation(0x401);

    public FlagBitMap() {
        // All flags start cleared, since a new byte array is zero-filled.
        super(5);
    }

}
