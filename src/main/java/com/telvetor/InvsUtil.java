/*
 * Converts between hex text and bytes, wraps command payloads into checksummed frames, and parses
 * fixed-layout reply buffers into InvsIdCard objects. getCmdData picks a payload by numeric type
 * and hands it to CmdData, which adds header and length bytes and an XOR checksum computed by
 * ChkSum. The IdCardByte2String overloads read a two-byte marker to choose between two field
 * layouts. They decode each text field with byte2Ucs2, map numeric nation codes through the
 * InvsConst tables, and copy a 1024-byte block into card.wlt. All methods are static and share no
 * state.
 */
package com.telvetor;

import java.io.UnsupportedEncodingException;

public class InvsUtil {
    public InvsUtil() {
    }

    /**
     * Reads the string two characters at a time, and HexToByte turns each pair into one byte; "1A"
     * gives 1*16+10 = 26. The result has hex.length()/2 bytes, so an odd-length string throws when
     * the loop reaches its unpaired last character.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        byte startIndex = 0;
        int charIndex = 0;

        for (int byteIndex = startIndex; charIndex < hex.length(); ++byteIndex) {
            result[byteIndex] = HexToByte(hex.charAt(charIndex), hex.charAt(charIndex + 1));
            charIndex += 2;
        }

        return result;
    }

    /**
     * Appends two lowercase hex digits for each byte from index from up to, but not including, to.
     * The value of to is clamped to the array length, but from is not checked. A null or empty
     * array returns null, and from >= to returns an empty string.
     */
    public static String bytesToHexString(byte[] bytes, int from, int to) {
        StringBuilder builder = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            if (to > bytes.length) {
                to = bytes.length;
            }

            while (from < to) {
                // Masking with 255 turns a negative byte into 0..255, so -1 prints as ff rather
                // than a sign-extended value; values below 16, such as 5, get a leading 0 to give
                // 05.
                int value = bytes[from] & 255;
                String hex = Integer.toHexString(value);
                if (hex.length() < 2) {
                    builder.append(0);
                }

                builder.append(hex);
                ++from;
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Compares the leading bytes of data with head and returns false at the first difference; data
     * must be at least as long as head or indexing throws.
     */
    public static boolean checkHead(byte[] data) {
        byte[] head = new byte[]{};
        byte startIndex = 0;

        for (int index = startIndex; index < head.length; ++index) {
            if (data[index] != head[index]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decodes length bytes from offset as UTF-16LE, two bytes per character, so a 30-byte field
     * holds 15 characters. trim strips leading and trailing characters up to U+0020, which
     * includes NUL padding.
     */
    private static String byte2Ucs2(byte[] data, int offset, int length) {
        try {
            String text = new String(data, offset, length, "UTF-16LE");
            return text.trim();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Parses the layout chosen by IdCardByte2String when its marker matches, reading fixed
     * absolute offsets: address at 14, sex at 134, id number at 136 and so on, up to the police
     * field ending at 261. The block at 270..1293 goes into card.wlt, so data needs at least 1294
     * bytes and card.wlt needs room for 1024.
     */
    public static InvsIdCard IdCardByte2StringWgr(byte[] data) {
        InvsIdCard card = new InvsIdCard();
        card.wgr = true;
        card.address = byte2Ucs2(data, 14, 120);
        card.sex = byte2Ucs2(data, 134, 2);
        // Integer.parseInt throws NumberFormatException if the trimmed sex field is not a decimal
        // integer; codes other than 0, 1, 2 and 9 leave the digit string in card.sex.
        switch (Integer.parseInt(card.sex)) {
            case 0:
                card.sex = "";
                break;
            case 1:
                card.sex = "";
                break;
            case 2:
                card.sex = "";
                break;
            case 9:
                card.sex = "";
        }

        card.idNo = byte2Ucs2(data, 136, 30);
        card.nation = byte2Ucs2(data, 166, 6);
        card.name = byte2Ucs2(data, 172, 30);
        card.start = byte2Ucs2(data, 202, 16);
        card.end = byte2Ucs2(data, 218, 16);
        card.birth = byte2Ucs2(data, 234, 16);
        card.police = byte2Ucs2(data, 250, 12);
        System.arraycopy(data, 270, card.wlt, 0, 1024);
        return card;
    }

    /**
     * Reads a two-byte marker at 262 to pick a layout; on a match the whole buffer goes to
     * IdCardByte2StringWgr. Otherwise fields are read here: name 14..43, sex 44..45, nation
     * 46..49, birth 50..65, address 66..135, id number 136..171, police 172..201, start 202..217
     * and end 218..233.
     */
    public static InvsIdCard IdCardByte2String(byte[] data) {
        String marker = byte2Ucs2(data, 262, 2);
        if (marker.equalsIgnoreCase("")) {
            return IdCardByte2StringWgr(data);
        } else {
            InvsIdCard card = new InvsIdCard();
            card.wgr = false;
            card.name = byte2Ucs2(data, 14, 30);
            card.sex = byte2Ucs2(data, 44, 2);
            switch (Integer.parseInt(card.sex)) {
                case 0:
                    card.sex = "";
                    break;
                case 1:
                    card.sex = "";
                    break;
                case 2:
                    card.sex = "";
                    break;
                case 9:
                    card.sex = "";
            }

            card.nation = byte2Ucs2(data, 46, 4);
            // The nation field must parse as an integer. Codes 94 to 98 index Nation1 from 0, so
            // 97 selects Nation1[3]; any other code outside 1..56, such as 60, falls back to
            // Nation[0].
            int nationCode = Integer.parseInt(card.nation);
            switch (nationCode) {
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                    card.nation = InvsConst.Nation1[nationCode - 94];
                    break;
                default:
                    if (nationCode < 1 || nationCode > 56) {
                        nationCode = 0;
                    }

                    card.nation = InvsConst.Nation[nationCode];
            }

            card.birth = byte2Ucs2(data, 50, 16);
            card.address = byte2Ucs2(data, 66, 70);
            card.police = byte2Ucs2(data, 172, 30);
            card.start = byte2Ucs2(data, 202, 16);
            card.end = byte2Ucs2(data, 218, 16);

            byte[] idBytes = new byte[18];
            if (card.idNo != null) {
                System.arraycopy(card.idNo.getBytes(), 0, idBytes, 0, 18);
            }

            String idNo = byte2Ucs2(data, 136, 36);
            card.idNo = idNo;
            // Same block position as the other layout, so data needs at least 1294 bytes here too.
            System.arraycopy(data, 270, card.wlt, 0, 1024);
            return card;
        }
    }

    /**
     * Parses the same layout as the absolute IdCardByte2StringWgr, but relative to offset, which
     * advances as fields are read; with offset 14 every field lands on the absolute positions. The
     * image block starts at offset+256, and when withFinger is set a fingerprint block follows at
     * offset+1280.
     */
    public static InvsIdCard IdCardByte2StringWgr(byte[] data, int offset, boolean withFinger) {
        InvsIdCard card = new InvsIdCard();
        card.wgr = true;
        card.address = byte2Ucs2(data, offset, 120);
        offset += 120;
        card.sex = byte2Ucs2(data, offset, 2);
        offset += 2;
        switch (Integer.parseInt(card.sex)) {
            case 0:
                card.sex = "";
                break;
            case 1:
                card.sex = "";
                break;
            case 2:
                card.sex = "";
                break;
            case 9:
                card.sex = "";
        }

        // offset now points just past the address and sex fields, so id number, nation, name, both
        // dates, birth and police follow at fixed distances from it.
        card.idNo = byte2Ucs2(data, offset, 30);
        card.nation = byte2Ucs2(data, offset + 30, 6);
        card.name = byte2Ucs2(data, offset + 36, 30);
        card.start = byte2Ucs2(data, offset + 66, 16);
        card.end = byte2Ucs2(data, offset + 82, 16);
        card.birth = byte2Ucs2(data, offset + 98, 16);
        card.police = byte2Ucs2(data, offset + 114, 12);
        // Skipping 134 bytes from the id number start reaches the 1024-byte block, 8 bytes beyond
        // the end of the police field.
        offset += 134;
        System.arraycopy(data, offset, card.wlt, 0, 1024);
        offset += 1024;
        card.finger = null;
        if (withFinger) {
            // fingerprint length is stored big-endian at bytes 14..15
            int fingerLength = 0 + ((data[14] & 255) << 8);
            fingerLength += data[15] & 255;
            // The length is read from absolute indices 14 and 15 whatever offset is. Only a length
            // of exactly 1024, from the bytes 0x04 0x00, copies a fingerprint; any other value
            // leaves card.finger null.
            if (fingerLength == 1024) {
                card.finger = new byte[1024];
                System.arraycopy(data, offset, card.finger, 0, fingerLength);
            }
        }

        return card;
    }

    /**
     * Offset-relative form of IdCardByte2String. The marker sits at offset+248, and a match hands
     * the buffer to the offset-relative Wgr parser with the same offset and withFinger. Otherwise
     * name, sex, nation, birth and address are read in sequence while offset moves forward, so
     * with offset 14 the positions match the absolute overload.
     */
    public static InvsIdCard IdCardByte2String(byte[] data, int offset, boolean withFinger) {
        String marker = byte2Ucs2(data, offset + 248, 2);
        if (marker.equalsIgnoreCase("")) {
            return IdCardByte2StringWgr(data, offset, withFinger);
        } else {
            InvsIdCard card = new InvsIdCard();
            card.name = byte2Ucs2(data, offset, 30);
            offset += 30;
            card.sex = byte2Ucs2(data, offset, 2);
            offset += 2;
            switch (Integer.parseInt(card.sex)) {
                case 0:
                    card.sex = "";
                    break;
                case 1:
                    card.sex = "";
                    break;
                case 2:
                    card.sex = "";
                    break;
                case 9:
                    card.sex = "";
            }

            card.nation = byte2Ucs2(data, offset, 4);
            offset += 4;
            int nationCode = Integer.parseInt(card.nation);
            switch (nationCode) {
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                    card.nation = InvsConst.Nation1[nationCode - 94];
                    break;
                default:
                    if (nationCode < 1 || nationCode > 56) {
                        nationCode = 0;
                    }

                    card.nation = InvsConst.Nation[nationCode];
            }

            card.birth = byte2Ucs2(data, offset, 16);
            offset += 16;
            card.address = byte2Ucs2(data, offset, 70);
            offset += 70;
            // offset is now at the id number start, 122 bytes past the original offset; police,
            // start and end are read at fixed distances from it before offset moves on.
            card.police = byte2Ucs2(data, offset + 36, 30);
            card.start = byte2Ucs2(data, offset + 66, 16);
            card.end = byte2Ucs2(data, offset + 82, 16);
            card.idNo = byte2Ucs2(data, offset, 36);
            // After this jump offset is the original offset plus 256, the same block position as
            // the other layout, so both branches place card.wlt and any fingerprint identically.
            offset += 134;
            System.arraycopy(data, offset, card.wlt, 0, 1024);
            offset += 1024;
            card.finger = null;
            if (withFinger) {
                // fingerprint length is stored big-endian at bytes 14..15
                int fingerLength = 0 + ((data[14] & 255) << 8);
                fingerLength += data[15] & 255;
                // As in the Wgr parser, the length comes from absolute indices 14 and 15, and only
                // 1024 copies a fingerprint from the original offset plus 1280.
                if (fingerLength == 1024) {
                    card.finger = new byte[1024];
                    System.arraycopy(data, offset, card.finger, 0, fingerLength);
                }
            }

            return card;
        }
    }

    /**
     * XORs length bytes starting at offset into one byte; a zero length returns 0. For the bytes
     * 0x00, 0x03, 0xA0, 0x03 the result is 0xA0, because the two 0x03 bytes cancel out.
     */
    public static byte ChkSum(byte[] data, int offset, int length) {
        byte sum = 0;
        if (length == 0) {
            return sum;
        } else {
            for (int index = 0; index < length; ++index) {
                sum = (byte) (sum ^ data[index + offset]);
            }

            return sum;
        }
    }

    // Frame: AA AA AA 96 69, 2-byte length, payload, XOR checksum over length and payload
    public static byte[] CmdData(byte[] payload) {
        // The frame adds eight bytes to the payload: five header bytes, two length bytes and one
        // checksum, so a two-byte payload gives a 10-byte frame.
        int frameLength = payload.length + 8;
        byte[] frame = new byte[frameLength];
        byte header = -86;
        frame[0] = header;
        header = -86;
        frame[1] = header;
        header = -86;
        frame[2] = header;
        header = -106;
        frame[3] = header;
        frame[4] = 105;
        // The length field is big-endian and counts the payload plus the checksum byte, so a
        // two-byte payload stores 0x00 0x03.
        frame[5] = (byte) (payload.length + 1 >> 8 & 255);
        frame[6] = (byte) (payload.length + 1 & 255);
        System.arraycopy(payload, 0, frame, 7, payload.length);
        // The checksum covers the two length bytes and the payload, frame[5] through
        // frame[payload.length+6], and goes in the last slot.
        frame[payload.length + 7] = ChkSum(frame, 5, payload.length + 2);
        return frame;
    }

    /**
     * Maps a numeric command type to a fixed payload and frames it with CmdData. Types 10 and 26
     * to 29, and any value not listed, return null. Only types 20, 24, 30 and 42 read data,
     * putting one or two command bytes in front of it, so they need a non-null array; the others
     * ignore it.
     */
    public static byte[] getCmdData(int type, byte[] data) {
        byte[] payload;
        byte command;
        byte subCommand;
        switch (type) {
            case 4:
                payload = new byte[]{};
                return CmdData(payload);
            case 5:
                payload = new byte[]{};
                return CmdData(payload);
            case 6:
                payload = new byte[]{-96, 3};
                return CmdData(payload);
            case 7:
                payload = new byte[]{};
                return CmdData(payload);
            case 8:
                // A two-byte payload with only the first byte set leaves the second byte as 0;
                // types 8, 9, 40, 41, 43 and 44 all send such a pair.
                payload = new byte[2];
                command = 80;
                payload[0] = command;
                return CmdData(payload);
            case 9:
                payload = new byte[2];
                command = 65;
                payload[0] = command;
                return CmdData(payload);
            case 10:
            case 26:
            case 27:
            case 28:
            case 29:
            default:
                return null;
            case 11:
                payload = new byte[]{};
                return CmdData(payload);
            case 12:
                payload = new byte[]{};
                return CmdData(payload);
            case 13:
                payload = new byte[]{};
                return CmdData(payload);
            case 14:
                payload = new byte[]{-79, 1};
                return CmdData(payload);
            case 15:
                payload = new byte[]{};
                return CmdData(payload);
            case 16:
                payload = new byte[]{-127, 1};
                return CmdData(payload);
            case 17:
                payload = new byte[]{};
                return CmdData(payload);
            case 18:
                payload = new byte[]{};
                return CmdData(payload);
            case 19:
                payload = new byte[]{};
                return CmdData(payload);
            case 20:
                payload = new byte[data.length + 1];
                command = 66;
                payload[0] = command;
                System.arraycopy(data, 0, payload, 1, data.length);
                return CmdData(payload);
            case 21:
                payload = new byte[]{67};
                return CmdData(payload);
            case 22:
                payload = new byte[]{-80, 1};
                return CmdData(payload);
            case 23:
                payload = new byte[]{-128, 1};
                return CmdData(payload);
            case 24:
                // For data {1, 2} this builds {-128, 2, 1, 2}, which CmdData turns into a 12-byte
                // frame.
                payload = new byte[data.length + 2];
                command = -128;
                payload[0] = command;
                payload[1] = 2;
                System.arraycopy(data, 0, payload, 2, data.length);
                return CmdData(payload);
            case 25:
                payload = new byte[]{-128, 3};
                return CmdData(payload);
            case 30:
                payload = new byte[data.length + 2];
                command = 112;
                payload[0] = command;
                payload[1] = 3;
                System.arraycopy(data, 0, payload, 2, data.length);
                return CmdData(payload);
            case 31:
                payload = new byte[]{-128, 5};
                return CmdData(payload);
            case 32:
                payload = new byte[]{-128, 7};
                return CmdData(payload);
            case 33:
                payload = new byte[]{};
                return CmdData(payload);
            case 40:
                payload = new byte[2];
                command = -73;
                payload[0] = command;
                return CmdData(payload);
            case 41:
                payload = new byte[2];
                command = -72;
                payload[0] = command;
                return CmdData(payload);
            case 42:
                payload = new byte[data.length + 2];
                command = -71;
                payload[0] = command;
                subCommand = 0;
                payload[1] = subCommand;
                System.arraycopy(data, 0, payload, 2, data.length);
                return CmdData(payload);
            case 43:
                payload = new byte[2];
                command = -70;
                payload[0] = command;
                return CmdData(payload);
            case 44:
                payload = new byte[2];
                command = -69;
                payload[0] = command;
                return CmdData(payload);
        }
    }

    /**
     * Converts two hex characters to one byte as high*16+low, accepting digits and upper- or
     * lowercase A to F; any other character counts as 0. For 'f','0' the sum is 240, which the
     * byte cast stores as -16.
     */
    private static byte HexToByte(char high, char low) {
        byte result = 0;

        // Pass 0 handles the high character and pass 1 the low one.
        for (byte pass = result; pass < 2; ++pass) {
            int digit;
            if (pass == 0) {
                digit = high;
            } else {
                digit = low;
            }

            switch (digit) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    digit -= 48;
                    digit = (byte) digit;
                    break;
                case ':':
                case ';':
                case '<':
                case '=':
                case '>':
                case '?':
                case '@':
                default:
                    switch (digit) {
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            digit += 10;
                            digit -= 65;
                            digit = (byte) digit;
                            break;
                        default:
                            switch (digit) {
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    digit += 10;
                                    digit -= 97;
                                    digit = (byte) digit;
                                    break;
                                default:
                                    digit = 0;
                            }
                    }
            }

            if (pass == 0) {
                result = (byte) (result + (digit * 16));
            } else {
                result = (byte) (result + digit);
            }
        }

        return result;
    }
}
