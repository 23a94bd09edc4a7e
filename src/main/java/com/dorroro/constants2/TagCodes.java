/*
 * Holds further tag numbers as int constants whose names give the hex value; all but TAG_9F7B have
 * 0xDF in the high byte, e.g. TAG_DF45 is 0xDF45 (57157). The class is final so it cannot be
 * subclassed, yet it still gets Java's default public constructor. Values are inlined at compile
 * time, so callers must be rebuilt after a change.
 */
package com.dorroro.constants2;

public final class TagCodes {
    public final static int TAG_DF45 = 0x0000DF45;

    // Same value as TAG_DF01
    public final static int TAG_DF01_ALIAS = 0x0000DF01;
    public final static int TAG_DF40 = 0x0000DF40;
    public final static int TAG_DF75 = 0x0000DF75;
    public final static int TAG_DF77 = 0x0000DF77;
    public final static int TAG_DF78 = 0x0000DF78;
    public final static int TAG_DF70 = 0x0000DF70;
    public final static int TAG_DF71 = 0x0000DF71;
    public final static int TAG_DF72 = 0x0000DF72;
    public final static int TAG_DF73 = 0x0000DF73;
    public final static int TAG_DF74 = 0x0000DF74;
    /**
     * Not in numeric order: TAG_DF37 comes before TAG_DF36, and TAG_DF79, TAG_DF31, TAG_DF7C and
     * TAG_DF76 follow the DF32 to DF34 run.
     */
    public final static int TAG_DF35 = 0x0000DF35;
    public final static int TAG_DF37 = 0x0000DF37;
    public final static int TAG_DF36 = 0x0000DF36;
    public final static int TAG_DF32 = 0x0000DF32;
    public final static int TAG_DF33 = 0x0000DF33;
    public final static int TAG_DF34 = 0x0000DF34;
    public final static int TAG_DF79 = 0x0000DF79;
    public final static int TAG_DF31 = 0x0000DF31;
    public final static int TAG_DF7C = 0x0000DF7C;
    public final static int TAG_DF76 = 0x0000DF76;

    public final static int TAG_DF05 = 0x0000DF05;
    public final static int TAG_DF06 = 0x0000DF06;
    public final static int TAG_DF07 = 0x0000DF07;
    public final static int TAG_DF02 = 0x0000DF02;
    public final static int TAG_DF04 = 0x0000DF04;
    public final static int TAG_DF03 = 0x0000DF03;
    /**
     * TAG_DF01_ALIAS holds this same value, so a switch listing both as case labels will not
     * compile and an equality test cannot tell which name was meant.
     */
    public final static int TAG_DF01 = 0x0000DF01;
    public final static int TAG_DF11 = 0x0000DF11;
    public final static int TAG_DF12 = 0x0000DF12;
    public final static int TAG_DF13 = 0x0000DF13;
    public final static int TAG_DF15 = 0x0000DF15;
    public final static int TAG_DF16 = 0x0000DF16;
    public final static int TAG_DF17 = 0x0000DF17;
    public final static int TAG_DF14 = 0x0000DF14;
    public final static int TAG_DF18 = 0x0000DF18;
    /**
     * TAG_9F7B, the one tag here whose high byte is 0x9F, sits among the DF tags.
     */
    public final static int TAG_9F7B = 0x00009F7B;
    public final static int TAG_DF19 = 0x0000DF19;
    public final static int TAG_DF20 = 0x0000DF20;
    public final static int TAG_DF21 = 0x0000DF21;
    public final static int TAG_DF24 = 0x0000DF24;
    public final static int TAG_DF25 = 0x0000DF25;
    public final static int TAG_DF26 = 0x0000DF26;
    public final static int TAG_DF27 = 0x0000DF27;
    public final static int TAG_DF28 = 0x0000DF28;
    public final static int TAG_DF29 = 0x0000DF29;
    public final static int TAG_DF7A = 0x0000DF7A;
}
