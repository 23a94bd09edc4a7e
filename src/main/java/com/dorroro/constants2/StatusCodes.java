/*
 * Holds int status codes whose names give their hex value, e.g. STATUS_0B is 11 and STATUS_A0 is
 * 160; every value fits in one byte. They are listed out of numeric order, so look them up by
 * name.
 */
package com.dorroro.constants2;

public class StatusCodes {

    public static final int STATUS_01 = 0x00000001;

    public static final int STATUS_06 = 0x00000006;

    public static final int STATUS_0B = 0x0000000B;

    public static final int STATUS_0C = 0x0000000C;

    public static final int STATUS_0D = 0x0000000D;

    public static final int STATUS_21 = 0x00000021;

    /**
     * STATUS_31_ALIAS below equals this value (49), so the two cannot both be case labels of one
     * switch.
     */
    public static final int STATUS_31 = 0x00000031;

    public static final int STATUS_22 = 0x00000022;

    public static final int STATUS_32 = 0x00000032;

    public static final int STATUS_23 = 0x00000023;

    public static final int STATUS_33 = 0x00000033;

    public static final int STATUS_0A = 0x0000000A;

    public static final int STATUS_37 = 0x00000037;

    public static final int STATUS_0E = 0x0000000E;

    public static final int STATUS_40 = 0x00000040;

    public static final int STATUS_25 = 0x00000025;

    public static final int STATUS_34 = 0x00000034;
    public static final int STATUS_26 = 0x00000026;

    // Same value as STATUS_31
    public static final int STATUS_31_ALIAS = 0x00000031;

    public static final int STATUS_80 = 0x00000080;

    public static final int STATUS_81 = 0x00000081;

    public static final int STATUS_89 = 0x00000089;

    public static final int STATUS_A0 = 0x000000A0;

    public static final int STATUS_92 = 0x00000092;
}
