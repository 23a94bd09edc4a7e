/*
 * Guesses the charset of a byte array by running UTF-8, ISO-8859-1, GB18030 and Shift_JIS validity
 * checks side by side in one pass over the bytes. Each check drops out at its first impossible
 * byte, while counters record multi-byte characters and runs of bytes in 0xA1-0xDF. A fixed order
 * of tests then turns the surviving candidates and counters into one of four names, or into the
 * JVM default charset name when none survive. The GBK and UTF-8 helpers convert directly and
 * return null when the JVM lacks that charset.
 */
package com.dorroro.bridge;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class CharsetDetector {

    public static final String SJIS_CHARSET = "SJIS";
    public static final String GB18030_CHARSET = "GB18030";
    private static final String EUC_JP_CHARSET = "EUC_JP";
    private static final String UTF8_CHARSET = "UTF8";
    private static final String ISO8859_1_CHARSET = "ISO8859_1";

    private static final String DEFAULT_CHARSET_NAME = Charset.defaultCharset().name();

    /**
     * Computed once at class load from the JVM default, so a later change of the default is not
     * seen; when true it lets a Shift_JIS candidate win even with short runs.
     */
    private static final boolean japaneseDefaultCharset =
        SJIS_CHARSET.equalsIgnoreCase(DEFAULT_CHARSET_NAME) || EUC_JP_CHARSET.equalsIgnoreCase(DEFAULT_CHARSET_NAME);

    public static String decodeGbk(byte[] data) {
        try {
            return new String(data, "GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encodeGbk(String data) {
        try {
            return data.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodeUtf8(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * A null array throws at bytes.length. An empty array keeps all four candidates and zero
     * counters, reaches the GB18030/Shift_JIS tie-break, where 0 > 0 is false, and so returns
     * SJIS. Pure ASCII input such as "abc" takes the same path.
     */
    public static String detectCharset(byte[] bytes) {

        int length = bytes.length;


        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = true;
        boolean canBeUTF8 = true;
        boolean canBeGB18030 = true;

        int utf8BytesLeft = 0;
        int utf2BytesChars = 0;
        int utf3BytesChars = 0;
        int utf4BytesChars = 0;
        int isoHighOther = 0;
        int sjisBytesLeft = 0;
        int katakanaCount = 0;
        int katakanaLen = 0;
        int maxKatakanaLen = 0;
        int doubleByteLen = 0;
        int maxDoubleByteLen = 0;
        int gbState = 0;

        // Matches the UTF-8 byte order mark EF BB BF only when the array is longer than three
        // bytes.
        boolean hasBOM = length > 3 && bytes[0] == (byte) 0xEF
                && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF;

        // The loop stops early once every candidate has been ruled out.
        for (int i = 0, h = length; i < h && (canBeUTF8 || canBeISO88591 || canBeShiftJIS || canBeGB18030); i++) {
            int value = bytes[i] & 0xFF;

            // A lead byte's leading one bits set how many continuation bytes follow: 110xxxxx
            // expects one, 1110xxxx two, 11110xxx three. For example, 0xE3 passes the 0x40 and
            // 0x20 tests and fails 0x10, so utf8BytesLeft becomes 2 and utf3BytesChars grows. A
            // lead of 10xxxxxx or 11111xxx rules UTF-8 out, and a continuation byte is accepted by
            // its top bit alone.
            if (canBeUTF8) {
                if (utf8BytesLeft > 0) {
                    if ((value & 0x80) != 0) {
                        utf8BytesLeft--;
                    } else {
                        canBeUTF8 = false;
                    }
                } else if ((value & 0x80) != 0) {
                    if ((value & 0x40) != 0) {
                        utf8BytesLeft++;
                        if ((value & 0x20) == 0) {
                            utf2BytesChars++;
                        } else {
                            utf8BytesLeft++;
                            if ((value & 0x10) == 0) {
                                utf3BytesChars++;
                            } else {
                                utf8BytesLeft++;
                                if ((value & 0x08) == 0) {
                                    utf4BytesChars++;
                                } else {
                                    canBeUTF8 = false;
                                }
                            }
                        }
                    } else {
                        canBeUTF8 = false;
                    }
                }
            }

            // Bytes 0x80-0x9F rule ISO-8859-1 out; bytes 0xA0-0xBF and the two values 0xD7 and
            // 0xF7 are tallied in isoHighOther for the ratio test after the loop.
            if (canBeISO88591) {
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F) {
                    if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
                        isoHighOther++;
                    }
                }
            }

            // gbState 0 means between characters; 2, 3 and 4 mean the next byte is the second,
            // third or fourth of a character. A lead of 0x81-0xFE moves to 2. A second byte of
            // 0x40-0x7E or 0x80-0xFE ends a two-byte character, while 0x30-0x39 starts the
            // four-byte form, which then needs 0x81-0xFE and then 0x30-0x39. A lead of 0x80 or
            // 0xFF rules GB18030 out.
            if (canBeGB18030) {
                if (gbState > 0) {
                    switch (gbState) {
                        case 2:
                            if ((value >= 0x40 && value <= 0x7e)
                                    || (value >= 0x80 && value <= 0xfe)) {
                                gbState = 0;
                            } else if (value >= 0x30 && value <= 0x39) {
                                gbState = 3;
                            } else {
                                canBeGB18030 = false;
                            }
                            break;

                        case 3:
                            if (value >= 0x81 && value <= 0xfe) {
                                gbState = 4;
                            } else {
                                canBeGB18030 = false;
                            }
                            break;

                        case 4:
                            if (value >= 0x30 && value <= 0x39) {
                                gbState = 0;
                            } else {
                                canBeGB18030 = false;
                            }
                            break;

                        default:
                            canBeGB18030 = false;
                    }
                } else if (value < 0 || value > 0x7f) {
                    if (value >= 0x81 && value <= 0xfe) {
                        gbState = 2;
                    } else {
                        canBeGB18030 = false;
                    }
                }
            }

            // Any byte that reaches canBeShiftJIS = false below has failed every accepted case.
            // After a lead, the byte must be a trail in 0x40-0x7E or 0x80-0xFC whose pair is
            // outside the table. Any other byte must be a single byte (0x00-0x7F or 0xA1-0xDF) or
            // a lead (0x81-0x9F or 0xE0-0xEF).
            if (canBeShiftJIS) {
                if (sjisBytesLeft > 0) {
                    if ((0x40 <= value && value <= 0x7e) || (0x80 <= value && value <= 0xfc)) {
                        // The lead byte is at i - 1, since sjisBytesLeft is set only while
                        // handling the previous byte.
                        int sjisBytes = (bytes[i - 1] & 0xFF) << 8 | (bytes[i] & 0xFF);
                        // a lead/trail pair outside these ranges counts as a double-byte character
                        if (!((0x81AD <= sjisBytes && sjisBytes <= 0x81B7) ||
                                (0x81C0 <= sjisBytes && sjisBytes <= 0x81C7) ||
                                (0x81CF <= sjisBytes && sjisBytes <= 0x81D9) ||
                                (0x81E9 <= sjisBytes && sjisBytes <= 0x81EF) ||
                                (0x81F8 <= sjisBytes && sjisBytes <= 0x81FC) ||
                                (0x8240 <= sjisBytes && sjisBytes <= 0x824E) ||
                                (0x8259 <= sjisBytes && sjisBytes <= 0x825F) ||
                                (0x827A <= sjisBytes && sjisBytes <= 0x8280) ||
                                (0x829B <= sjisBytes && sjisBytes <= 0x829E) ||
                                (0x82F2 <= sjisBytes && sjisBytes <= 0x82FC) ||
                                (0x8397 <= sjisBytes && sjisBytes <= 0x839E) ||
                                (0x83B7 <= sjisBytes && sjisBytes <= 0x83BE) ||
                                (0x83D7 <= sjisBytes && sjisBytes <= 0x83FC) ||
                                (0x8461 <= sjisBytes && sjisBytes <= 0x846F) ||
                                (0x8492 <= sjisBytes && sjisBytes <= 0x849E) ||
                                (0x84BF <= sjisBytes && sjisBytes <= 0x84FC) ||
                                (0x8540 <= sjisBytes && sjisBytes <= 0x889E) ||
                                (0x9873 <= sjisBytes && sjisBytes <= 0x989E) ||
                                (0xEBA5 <= sjisBytes && sjisBytes <= 0xEBFC) ||
                                (0xEB40 <= sjisBytes && sjisBytes <= 0xEFFC))) {
                            // doubleByteLen is reset only by a 0xA1-0xDF byte, so it counts
                            // accepted pairs since the last such byte; maxDoubleByteLen keeps the
                            // largest count seen.
                            doubleByteLen++;
                            if (doubleByteLen > maxDoubleByteLen) {
                                maxDoubleByteLen = doubleByteLen;
                                doubleByteLen = maxDoubleByteLen;
                            }
                            sjisBytesLeft = 0;
                            katakanaLen = 0;
                            continue;
                        }
                    }
                } else {
                    if ((value >= 0 && value <= 0x1F) || value == 0x7F || (0x20 <= value && value <= 0x7E)
                            || (0xA1 <= value && value <= 0xDF)) {
                        // A 0xA1-0xDF byte extends the current run and resets doubleByteLen, while
                        // an accepted pair resets katakanaLen; ASCII bytes change neither run.
                        if (0xA1 <= value && value <= 0xDF) {
                            katakanaCount++;
                            katakanaLen++;
                            if (katakanaLen > maxKatakanaLen) {
                                maxKatakanaLen = katakanaLen;
                                katakanaLen = maxKatakanaLen;
                            }
                            doubleByteLen = 0;
                        }
                        continue;
                    }
                    if ((0x81 <= value && value <= 0x9F) || (0xE0 <= value && value <= 0xEF)) {
                        sjisBytesLeft = 1;
                        continue;
                    }
                }
                canBeShiftJIS = false;
            }
        }

        // A multi-byte sequence cut off by the end of the array rules out each candidate it
        // belongs to.
        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }

        if (canBeShiftJIS && sjisBytesLeft > 0) {
            canBeShiftJIS = false;
        }

        if (canBeGB18030 && gbState > 0) {
            canBeGB18030 = false;
        }

        // UTF-8 wins only with positive evidence, a BOM or at least one multi-byte character, so
        // pure ASCII falls through to the other tests.
        if (canBeUTF8 && (hasBOM || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
            return UTF8_CHARSET;
        }

        // With both GB18030 and Shift_JIS valid, the longer run decides: a longest 0xA1-0xDF run
        // above the longest pair count picks GB18030, and a tie picks SJIS.
        if (canBeGB18030) {
            if (canBeShiftJIS) {
                if (maxKatakanaLen > maxDoubleByteLen) {
                    return GB18030_CHARSET;
                } else {
                    return SJIS_CHARSET;
                }
            } else {
                return GB18030_CHARSET;
            }
        } else if (canBeShiftJIS && (japaneseDefaultCharset || maxKatakanaLen >= 3 || maxDoubleByteLen >= 3)) {
            // Reached only without GB18030: Shift_JIS wins when the default charset is Japanese or
            // when either longest run reaches 3.
            return SJIS_CHARSET;
        }

        // SJIS is chosen here for exactly two 0xA1-0xDF bytes in one run, or when isoHighOther is
        // at least a tenth of the length. For example, 2 such bytes in a 20-byte array give 2 * 10
        // >= 20, so the result is SJIS.
        if (canBeISO88591 && canBeShiftJIS) {
            if ((maxKatakanaLen == 2 && katakanaCount == 2) || (isoHighOther * 10 >= length)) {
                return SJIS_CHARSET;
            }
            return ISO8859_1_CHARSET;
        }
        if (canBeISO88591) {
            return ISO8859_1_CHARSET;
        }
        if (canBeShiftJIS) {
            return SJIS_CHARSET;
        }
        if (canBeUTF8) {
            return UTF8_CHARSET;
        }
        // Reached when all four candidates were ruled out.
        return DEFAULT_CHARSET_NAME;
    }
}
