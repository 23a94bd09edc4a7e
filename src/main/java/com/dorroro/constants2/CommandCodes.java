/*
 * Gathers tag numbers as int compile-time constants, each name giving its value in hex, so callers
 * can compare tags or use them as switch labels. One-byte tags sit in the lowest byte (TAG_8F is
 * 0x8F, 143) and two-byte tags in the two low bytes (TAG_5F20 is 0x5F20, 24352); the upper bytes
 * are always zero. Being static final primitives, the values are inlined into code that reads
 * them, so changing one means recompiling those callers.
 */
package com.dorroro.constants2;

/**
 * Contains only constants; since it declares no constructor, Java gives it a public no-argument
 * one.
 */
public class CommandCodes {
    /**
     * A value fits in one byte exactly when its name has two hex digits, e.g. TAG_9D is 157.
     */
    public final static int TAG_8F = 0x0000008F;
    public final static int TAG_90 = 0x00000090;
    public final static int TAG_91 = 0x00000091;
    public final static int TAG_92 = 0x00000092;
    public final static int TAG_93 = 0x00000093;
    public final static int TAG_94 = 0x00000094;
    public final static int TAG_95 = 0x00000095;
    public final static int TAG_97 = 0x00000097;
    public final static int TAG_98 = 0x00000098;
    public final static int TAG_99 = 0x00000099;
    public final static int TAG_9A = 0x0000009A;
    public final static int TAG_9B = 0x0000009B;
    public final static int TAG_9C = 0x0000009C;
    public final static int TAG_9D = 0x0000009D;
    public final static int TAG_A5 = 0x000000A5;
    /**
     * The 0x5F group keeps 0x5F in the high byte: for TAG_5F2A, (TAG_5F2A >> 8) gives 0x5F and
     * (TAG_5F2A & 0xFF) gives 0x2A.
     */
    public final static int TAG_5F20 = 0x00005F20;
    public final static int TAG_5F24 = 0x00005F24;
    public final static int TAG_5F25 = 0x00005F25;
    public final static int TAG_5F28 = 0x00005F28;
    public final static int TAG_5F2A = 0x00005F2A;
    public final static int TAG_5F2D = 0x00005F2D;
    public final static int TAG_5F30 = 0x00005F30;
    public final static int TAG_5F36 = 0x00005F36;
    public final static int TAG_5F50 = 0x00005F50;
    public final static int TAG_5F53 = 0x00005F53;
    public final static int TAG_5F54 = 0x00005F54;

    /**
     * This block mixes a single-byte tag, TAG_42, with two-byte 0x9F and 0x5F tags, so the
     * grouping does not follow numeric order; search by name, not by position.
     */
    public final static int TAG_42 = 0x00000042;
    public final static int TAG_9F1C = 0x00009F1C;
    public final static int TAG_9F1D = 0x00009F1D;
    public final static int TAG_9F1E = 0x00009F1E;
    /**
     * TAG_5F34 sits between TAG_9F1E and TAG_9F1F although its value, 0x5F34, is far lower than
     * either.
     */
    public final static int TAG_5F34 = 0x00005F34;
    public final static int TAG_9F1F = 0x00009F1F;
    public final static int TAG_9F20 = 0x00009F20;
    public final static int TAG_9F21 = 0x00009F21;
    public final static int TAG_9F22 = 0x00009F22;
    public final static int TAG_9F23 = 0x00009F23;
    public final static int TAG_9F26 = 0x00009F26;
    public final static int TAG_9F27 = 0x00009F27;
    public final static int TAG_9F2D = 0x00009F2D;
    public final static int TAG_9F2E = 0x00009F2E;
    public final static int TAG_9F2F = 0x00009F2F;
    public final static int TAG_9F32 = 0x00009F32;
    public final static int TAG_9F33 = 0x00009F33;
    public final static int TAG_9F34 = 0x00009F34;
    public final static int TAG_9F35 = 0x00009F35;
    public final static int TAG_9F36 = 0x00009F36;
    public final static int TAG_9F37 = 0x00009F37;
    public final static int TAG_9F38 = 0x00009F38;
    public final static int TAG_9F39 = 0x00009F39;
    public final static int TAG_9F3A = 0x00009F3A;
    public final static int TAG_9F3B = 0x00009F3B;
    public final static int TAG_9F3C = 0x00009F3C;
    public final static int TAG_9F3D = 0x00009F3D;

    /**
     * Within this block values ascend from TAG_9F01 to TAG_9F1B, with TAG_5F55 and TAG_5F56
     * leading it.
     */
    public final static int TAG_5F55 = 0x00005F55;
    public final static int TAG_5F56 = 0x00005F56;
    public final static int TAG_9F01 = 0x00009F01;
    public final static int TAG_9F02 = 0x00009F02;
    public final static int TAG_9F03 = 0x00009F03;
    public final static int TAG_9F04 = 0x00009F04;
    public final static int TAG_9F05 = 0x00009F05;
    public final static int TAG_9F06 = 0x00009F06;
    public final static int TAG_9F07 = 0x00009F07;
    public final static int TAG_9F08 = 0x00009F08;
    public final static int TAG_9F09 = 0x00009F09;
    public final static int TAG_9F0B = 0x00009F0B;
    public final static int TAG_9F0D = 0x00009F0D;
    public final static int TAG_9F0E = 0x00009F0E;
    public final static int TAG_9F0F = 0x00009F0F;
    public final static int TAG_9F10 = 0x00009F10;
    public final static int TAG_9F11 = 0x00009F11;
    public final static int TAG_9F12 = 0x00009F12;
    public final static int TAG_9F13 = 0x00009F13;
    public final static int TAG_9F14 = 0x00009F14;
    public final static int TAG_9F15 = 0x00009F15;
    public final static int TAG_9F16 = 0x00009F16;
    public final static int TAG_9F17 = 0x00009F17;
    public final static int TAG_9F18 = 0x00009F18;
    public final static int TAG_9F1A = 0x00009F1A;
    public final static int TAG_9F1B = 0x00009F1B;

    /**
     * TAG_4F stands alone as a one-byte tag between two blocks of two-byte tags.
     */
    public final static int TAG_4F = 0x0000004F;

    /**
     * Not sorted: TAG_9F51 and TAG_9F6C come before TAG_9F40, and TAG_BF0C, the largest value in
     * the class at 0xBF0C (48908), sits mid-block.
     */
    public final static int TAG_9F51 = 0x00009F51;
    public final static int TAG_9F6C = 0x00009F6C;
    public final static int TAG_9F40 = 0x00009F40;
    public final static int TAG_9F41 = 0x00009F41;
    public final static int TAG_9F42 = 0x00009F42;
    public final static int TAG_9F43 = 0x00009F43;
    public final static int TAG_9F44 = 0x00009F44;
    public final static int TAG_9F45 = 0x00009F45;
    public final static int TAG_9F46 = 0x00009F46;
    public final static int TAG_9F47 = 0x00009F47;
    public final static int TAG_9F48 = 0x00009F48;
    public final static int TAG_9F49 = 0x00009F49;
    public final static int TAG_9F4A = 0x00009F4A;
    public final static int TAG_9F4B = 0x00009F4B;
    public final static int TAG_9F4C = 0x00009F4C;
    public final static int TAG_9F4D = 0x00009F4D;
    public final static int TAG_9F4E = 0x00009F4E;
    public final static int TAG_9F4F = 0x00009F4F;
    public final static int TAG_BF0C = 0x0000BF0C;
    public final static int TAG_9F63 = 0x00009F63;
    public final static int TAG_9F66 = 0x00009F66;
    public final static int TAG_9F74 = 0x00009F74;
    public final static int TAG_9F77 = 0x00009F77;
    public final static int TAG_9F78 = 0x00009F78;
    public final static int TAG_9F79 = 0x00009F79;
    /**
     * TAG_9F5D, TAG_9F61 and TAG_9F62 follow TAG_9F79 even though their values are smaller.
     */
    public final static int TAG_9F5D = 0x00009F5D;
    public final static int TAG_9F61 = 0x00009F61;
    public final static int TAG_9F62 = 0x00009F62;

    /**
     * Last block: single-byte tags in ascending order from 0x50 (80) to 0x8E (142), ending just
     * below TAG_8F, where the class began.
     */
    public final static int TAG_50 = 0x00000050;
    public final static int TAG_51 = 0x00000051;
    public final static int TAG_57 = 0x00000057;
    public final static int TAG_5A = 0x0000005A;
    public final static int TAG_61 = 0x00000061;
    public final static int TAG_6F = 0x0000006F;
    public final static int TAG_70 = 0x00000070;
    public final static int TAG_71 = 0x00000071;
    public final static int TAG_72 = 0x00000072;
    public final static int TAG_73 = 0x00000073;
    public final static int TAG_77 = 0x00000077;
    public final static int TAG_80 = 0x00000080;
    public final static int TAG_81 = 0x00000081;
    public final static int TAG_82 = 0x00000082;
    public final static int TAG_83 = 0x00000083;
    public final static int TAG_84 = 0x00000084;
    public final static int TAG_86 = 0x00000086;
    public final static int TAG_87 = 0x00000087;
    public final static int TAG_88 = 0x00000088;
    public final static int TAG_89 = 0x00000089;
    public final static int TAG_8A = 0x0000008A;
    public final static int TAG_8C = 0x0000008C;
    public final static int TAG_8D = 0x0000008D;
    public final static int TAG_8E = 0x0000008E;
}
