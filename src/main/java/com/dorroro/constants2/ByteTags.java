/*
 * Holds two-byte tags as byte arrays, high byte first, so BYTE_TAG_0130 is {0x01, 0x30}, plus
 * product-id names that point at those same arrays.
 */
package com.dorroro.constants2;

public class ByteTags {
    public final static byte[] BYTE_TAG_0030 = new byte[]{(byte) 0x00, (byte) 0x30};
    public final static byte[] BYTE_TAG_0031 = new byte[]{(byte) 0x00, (byte) 0x31};
    public final static byte[] BYTE_TAG_0011 = new byte[]{(byte) 0x00, (byte) 0x11};
    public final static byte[] BYTE_TAG_0081 = new byte[]{(byte) 0x00, (byte) 0x81};
    public final static byte[] BYTE_TAG_0130 = new byte[]{(byte) 0x01, (byte) 0x30};
    public final static byte[] BYTE_TAG_0230 = new byte[]{(byte) 0x02, (byte) 0x30};
    public final static byte[] BYTE_TAG_0131 = new byte[]{(byte) 0x01, (byte) 0x31};
    public final static byte[] BYTE_TAG_0015 = new byte[]{(byte) 0x00, (byte) 0x15};
    public final static byte[] BYTE_TAG_0900 = new byte[]{(byte) 0x09, (byte) 0x00};

    // The product ids of the models, in the order of the tags above.
    public final static byte[] PID_ME30 = BYTE_TAG_0030;
    /**
     * Each PID_ constant refers to the very same array object as its tag, so PID_ME31 ==
     * BYTE_TAG_0031 is true; compare an id read from elsewhere with Arrays.equals, since == checks
     * identity, not contents.
     */
    public final static byte[] PID_ME31 = BYTE_TAG_0031;
    public final static byte[] PID_ME11 = BYTE_TAG_0011;
    public final static byte[] PID_IM81 = BYTE_TAG_0081;
    public final static byte[] PID_ME30C = BYTE_TAG_0130;
    public final static byte[] PID_ME30S = BYTE_TAG_0230;
    public final static byte[] PID_ME31_NEW = BYTE_TAG_0131;
    public final static byte[] PID_ME15 = BYTE_TAG_0015;
    public final static byte[] PID_N900 = BYTE_TAG_0900;

}
