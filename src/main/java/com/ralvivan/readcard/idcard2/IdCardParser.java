package com.ralvivan.readcard.idcard2;

import android.graphics.Bitmap;

import cn.com.ralvivan.model.IdentityCard;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class IdCardParser {

    public static final byte[][] initCommands = new byte[][]{{-96, -92, 0, 0, 2, 63, 0}, {-96, -92, 0, 0, 2, 47, -30}, {-96, -80, 0, 0, 10}};
    public static final byte[][] readCommands = new byte[][]{{-96, -92, 0, 0, 2, 63, 0}, {-96, -92, 0, 0, 2, 127, 32}, {-96, -92, 0, 0, 2, 111, 7}, {-96, -80, 0, 0, 9}};
    public static final byte[][] fullReadCommands = new byte[][]{{-96, -92, 0, 0, 2, 63, 0}, {-96, -92, 0, 0, 2, 127, -16}, {-96, -64, 0, 0, 22}, {-96, -92, 0, 0, 2, 111, 7}, {-96, -80, 0, 0, 9}};
    public static final byte[] selectCommand = new byte[]{-96, -92, 0, 0, 2, 63, 0};
    public static final byte[] selectAppCommand = new byte[]{18, 0, -86, -86, -86, -106, 105, 0, 11, 6, 0, -1, -14, 0, 0, 0, 0, 0};
    public static final byte[] selectFileCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 0, 5, 8, 0, -1, 0, 0};
    public static final byte[][] readBlockCommands = new byte[][]{{0, -92, 0, 0, 2, 96, 17, 64, 1, -6}, {0, -92, 0, 0, 2, 96, 18, 0, 1, -6}, {0, -92, 0, 0, 2, 96, 19, 0, 4, -6}, {0, -92, 0, 0, 2, 96, 33, 0, 4, -6}};
    public static final byte[][] readBlockPrefixes = new byte[][]{{0, -92, 0, 0, 2, 96, 17}, {0, -92, 0, 0, 2, 96, 18}, {0, -92, 0, 0, 2, 96, 19}, {0, -92, 0, 0, 2, 96, 33}};
    public static final int[] blockSizes = new int[]{320, 256, 1024, 1024};
    public static final byte[] resetCommand = new byte[]{-128, -80, 0, 0, 80};
    public static final byte[] readInfoCommand = new byte[]{12, 0, -86, -86, -86, -106, 105, 2, 0, 9, 0, -1};
    public static final byte[] readAddrCommand = new byte[]{12, 0, -86, -86, -86, -106, 105, 2, 0, 10, 0, -1};
    public static final byte[] readPhotoCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 0, 5, 12, 0, -1, 0, 0};
    public static final byte[] readBasicCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 5, 0, 3, 0, -1, 0, 0};
    public static final byte[] readBasicAltCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 5, 0, 3, 0, -1, 1, 0};
    public static final byte[] readFinalCommand = new byte[]{13, 0, -86, -86, -86, -106, 105, 0, 4, 0, 0, 65, 69};
    public static final byte[] readExtraCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 5, 0, 0, 0, -112, 0, 0};
    public static final byte[] readSignCommand = new byte[]{14, 0, -86, -86, -86, -106, 105, 2, 0, 11, 0, -1, 0, 0};
    public static final byte[] readPkgCommand = new byte[]{-86, -86, -86, -106, 105, 0, 3, 32, 1, 34};
    public static final byte[] readPkgAltCommand = new byte[]{-86, -86, -86, -106, 105, 0, 3, 32, 2, 33};
    public static final byte[] authCommand = new byte[]{-86, -86, -86, -106, 105, 0, 3, 48, 16, 35};
    public static final byte[] readStatusCommand = new byte[]{-86, -86, -86, -106, 105, 0, 3, 16, -1, -20};

    // Builds a reader frame: total length, header AA AA AA 96 69, byte-swapped inner length, then 06 00 FF + payload + 00.
    public static byte[] wrapCommand(byte[] payload) {
        byte[] header = new byte[]{-86, -86, -86, -106, 105};
        byte[] trimmed = new byte[]{0};
        byte[] extra = new byte[]{6, 0, -1};
        byte[] wrapped = ByteUtil.concat(ByteUtil.concat(extra, payload), trimmed);
        byte[] lengthBytes = ByteUtil.intToBytes(wrapped.length);
        byte[] tt = ByteUtil.concat(lengthBytes, wrapped);
        tt[0] = lengthBytes[1];
        tt[1] = lengthBytes[0];
        byte[] datagram = ByteUtil.concat(header, tt);
        byte[] framed = ByteUtil.concat(ByteUtil.intToBytes(datagram.length + 2), datagram);
        String msg = "请求:" + ByteUtil.toHex(framed);
        return framed;
    }

    public static boolean isSuccess(byte[] bcc) {
        return bcc != null && bcc.length == 3 && bcc[0] == -1 && bcc[1] == -1 && bcc[2] == -1 || bcc != null && bcc.length == 3 && bcc[0] == 3 && bcc[1] == 0 && bcc[2] == -16;
    }

    public static String decodeCcid(byte[] bytearr) {
        int len = ByteUtil.bytesToInt(new byte[]{bytearr[0], bytearr[1]});
        if (len < 4 || len > bytearr.length) {
            return "";
        }
        byte[] byteCCID = Arrays.copyOfRange(bytearr, 2, len - 2);
        String msg = "bccid:" + ByteUtil.toHex(byteCCID);
        String reStr = "";
        if (bytearr[len - 2] == -112 && bytearr[len - 1] == 0) {
            // each byte's two hex digits are swapped (BCD nibble order)
            for (int i = 0; i < byteCCID.length; ++i) {
                String it = String.format("%02X", byteCCID[i]);
                String preReStr = it.substring(0, 1);
                reStr = reStr + it.substring(1, 2);
                reStr = reStr + preReStr;
            }
        }

        msg = "strCCID:" + reStr;
        return reStr;
    }

    public static int getLength(byte[] bytearr) {
        if (bytearr == null) {
            return 0;
        } else if (bytearr.length == 0) {
            return 0;
        } else {
            return ByteUtil.bytesToInt(new byte[]{bytearr[0], bytearr[1]});
        }
    }

    public static byte[] trimToLength(byte[] bytearr) {
        if (bytearr == null) {
            return null;
        } else {
            int len = ByteUtil.bytesToInt(new byte[]{bytearr[0], bytearr[1]});
            if (len < 0 || len > bytearr.length) {
                return null;
            } else {
                byte[] reData = new byte[len];
                System.arraycopy(bytearr, 0, reData, 0, len);
                return reData;
            }
        }
    }

    public static byte[] extractData(byte[] bytearr) {
        int len = ByteUtil.bytesToInt32(new byte[]{bytearr[4], bytearr[5], bytearr[6], bytearr[7]});
        byte[] reData;
        if (len > 0 && len <= bytearr.length - 8) {
            reData = new byte[len];
            System.arraycopy(bytearr, 8, reData, 0, len);
        } else {
            reData = null;
        }

        return reData;
    }

    public static byte[] wrapWithHeader(byte[] bytearr) {
        if (bytearr == null) {
            return null;
        } else {
            byte[] preByte = ByteUtil.intToBytes(bytearr.length + 2);
            ByteAccumulator.Buffer2 newBuffer = ByteAccumulator.newBuffer();
            newBuffer.append(preByte).append(bytearr);
            return newBuffer.toByteArray();
        }
    }

    public static boolean isValidResponse(byte[] bytearr) {
        if (bytearr != null && bytearr.length >= 2) {
            int len = getLength(bytearr);
            return len == bytearr.length;
        } else {
            return false;
        }
    }

    // Reassembles data sent in 65-byte blocks (one separator byte per block) and appends any trailer found after it.
    public static byte[] unpackPacket(byte[] packetBytes) {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(packetBytes[1]);
        buf.put(packetBytes[2]);
        short dataLen = buf.getShort(0);
        int blockCount = dataLen / 65;
        if (dataLen % 65 > 0) {
            ++blockCount;
        }

        int maxRead = 65;

        // look for a trailer of five 0xAA, 0xBB or 0xCC bytes behind the data; 0 if none
        int endIndex = dataLen + blockCount + 1;
        while (true) {
            if (endIndex < 0 || endIndex + 4 >= packetBytes.length) {
                endIndex = 0;
                break;
            }
            if (packetBytes[endIndex] == -86 && packetBytes[endIndex + 1] == -86 && packetBytes[endIndex + 2] == -86 && packetBytes[endIndex + 3] == -86 && packetBytes[endIndex + 4] == -86
                    || packetBytes[endIndex] == -69 && packetBytes[endIndex + 1] == -69 && packetBytes[endIndex + 2] == -69 && packetBytes[endIndex + 3] == -69 && packetBytes[endIndex + 4] == -69
                    || packetBytes[endIndex] == -52 && packetBytes[endIndex + 1] == -52 && packetBytes[endIndex + 2] == -52 && packetBytes[endIndex + 3] == -52 && packetBytes[endIndex + 4] == -52) {
                break;
            }
            ++endIndex;
        }

        if (endIndex != 0) {
            blockCount = endIndex / maxRead;
            if (endIndex % maxRead > 0) {
                ++blockCount;
            }
        }

        byte[] data = new byte[Math.max(dataLen - 2, 0)];
        int written = 0;
        int block = 0;

        int srcIndex;
        for (srcIndex = 3; block < blockCount; ++block) {
            int i;
            if (block == 0) {
                for (i = 0; i < maxRead - 3; ++i) {
                    if (written == data.length || srcIndex >= packetBytes.length) {
                        break;
                    }

                    data[written] = packetBytes[srcIndex];
                    written++;
                    srcIndex++;
                }
            } else {
                for (i = 0; i < maxRead - 1; ++i) {
                    if (written == data.length || srcIndex >= packetBytes.length) {
                        break;
                    }

                    data[written] = packetBytes[srcIndex];
                    written++;
                    srcIndex++;
                }
            }

            srcIndex++;
        }

        if (endIndex != 0 && blockCount + endIndex < packetBytes.length) {
            data = ByteUtil.concat(data, Arrays.copyOfRange(packetBytes, endIndex, packetBytes.length));
            String msg = "checksum after:" + ByteUtil.toHex(Arrays.copyOfRange(packetBytes, endIndex, packetBytes.length));
        }

        return data;
    }

    // The card type marker at offset 248: 'I' foreign permanent resident card, 'J' residence permit, else resident ID card.
    public static IdentityCard parseCard(byte[] data, int offset) {
        return data[offset + 248] == 73 ? parseNewCard(data, offset) : (data[offset + 248] == 74 ? parseForeignerCard(data, offset) : parseOldCard(data, offset));
    }

    private static IdentityCard parseNewCard(byte[] data, int offset) {
        IdentityCard card = new IdentityCard();
        byte[] field = new byte[120];

        int i;
        for (i = 0; i < 120; ++i) {
            field[i] = data[offset + i];
        }

        ByteUtil.toHex(field);

        String enname = "";
        try {
            enname = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.enname = enname.trim();
        field = new byte[2];

        for (i = 0; i < 2; ++i) {
            field[i] = data[offset + 120 + i];
        }

        ByteUtil.toHex(field);

        String gender = "";
        try {
            gender = new String(field, "UTF-16LE");
            gender = Integer.parseInt(gender) == 1 ? "\u7537" : "\u5973";
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.gender = gender.trim();
        field = new byte[30];

        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + 122 + i];
        }

        ByteUtil.toHex(field);

        String number = "";
        try {
            number = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.number = number.trim();
        field = new byte[6];

        for (i = 0; i < 6; ++i) {
            field[i] = data[offset + 152 + i];
        }

        ByteUtil.toHex(field);

        String nationality = "";
        try {
            nationality = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String trimmedNationality = nationality.trim();
        PinyinUtils.init();
        card.ehtnic = trimmedNationality + "/" + PinyinUtils.toPinyin(nationality.toLowerCase());
        field = new byte[30];

        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + 158 + i];
        }

        ByteUtil.toHex(field);

        String name = "";
        try {
            name = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.name = name.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 188 + i];
        }

        ByteUtil.toHex(field);

        String startDate = "";
        try {
            startDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.startDate = startDate.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 204 + i];
        }

        ByteUtil.toHex(field);

        String endDate = "";
        try {
            endDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.endDate = endDate.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 220 + i];
        }

        ByteUtil.toHex(field);

        String birthday = "";
        try {
            birthday = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.birthday = birthday.trim();
        field = new byte[4];

        for (i = 0; i < 4; ++i) {
            field[i] = data[offset + 236 + i];
        }

        ByteUtil.toHex(field);

        String version = "";
        try {
            version = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.version = version.trim();
        field = new byte[8];

        for (i = 0; i < 8; ++i) {
            field[i] = data[offset + 240 + i];
        }

        ByteUtil.toHex(field);

        String signedBy = "";
        try {
            signedBy = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.signedBy = signedBy.trim();
        field = new byte[2];

        for (i = 0; i < 2; ++i) {
            field[i] = data[offset + 248 + i];
        }

        ByteUtil.toHex(field);

        String type = "";
        try {
            type = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.type = type.trim();
        return card;
    }

    private static IdentityCard parseOldCard(byte[] data, int offset) {
        IdentityCard card = new IdentityCard();
        byte[] field = new byte[30];

        int i;
        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + i];
        }

        ByteUtil.toHex(field);

        String name = "";
        try {
            name = new String(field, "UTF-16LE");
            if (name.indexOf("\u0000") > 0) {
                name = name.substring(0, name.indexOf("\u0000"));
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.name = name.trim();
        field = new byte[2];

        for (i = 0; i < 2; ++i) {
            field[i] = data[offset + 30 + i];
        }

        ByteUtil.toHex(field);

        String gender;
        try {
            int genderCode = Integer.parseInt(new String(field, "UTF-16LE"));
            switch (genderCode) {
                case 0:
                    gender = "未知";
                    break;
                case 1:
                    gender = "男";
                    break;
                case 2:
                    gender = "女";
                    break;
                default:
                    gender = ByteUtil.toHex(field);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            gender = ByteUtil.toHex(field);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            gender = ByteUtil.toHex(field);
        }

        card.gender = gender.trim();
        field = new byte[4];

        for (i = 0; i < 4; ++i) {
            field[i] = data[offset + 32 + i];
        }

        ByteUtil.toHex(field);

        String ethnic;
        try {
            int ethnicCode = Integer.parseInt(new String(field, "UTF-16LE"));
            switch (ethnicCode) {
                case 1:
                    ethnic = "汉";
                    break;
                case 2:
                    ethnic = "蒙古";
                    break;
                case 3:
                    ethnic = "回";
                    break;
                case 4:
                    ethnic = "藏";
                    break;
                case 5:
                    ethnic = "维吾尔";
                    break;
                case 6:
                    ethnic = "苗";
                    break;
                case 7:
                    ethnic = "彝";
                    break;
                case 8:
                    ethnic = "壮";
                    break;
                case 9:
                    ethnic = "布依";
                    break;
                case 10:
                    ethnic = "朝鲜";
                    break;
                case 11:
                    ethnic = "满";
                    break;
                case 12:
                    ethnic = "侗";
                    break;
                case 13:
                    ethnic = "瑶";
                    break;
                case 14:
                    ethnic = "白";
                    break;
                case 15:
                    ethnic = "土家";
                    break;
                case 16:
                    ethnic = "哈尼";
                    break;
                case 17:
                    ethnic = "哈萨克";
                    break;
                case 18:
                    ethnic = "傣";
                    break;
                case 19:
                    ethnic = "黎";
                    break;
                case 20:
                    ethnic = "傈僳";
                    break;
                case 21:
                    ethnic = "佤";
                    break;
                case 22:
                    ethnic = "畲";
                    break;
                case 23:
                    ethnic = "高山";
                    break;
                case 24:
                    ethnic = "拉祜";
                    break;
                case 25:
                    ethnic = "水";
                    break;
                case 26:
                    ethnic = "东乡";
                    break;
                case 27:
                    ethnic = "纳西";
                    break;
                case 28:
                    ethnic = "景颇";
                    break;
                case 29:
                    ethnic = "柯尔克孜";
                    break;
                case 30:
                    ethnic = "土";
                    break;
                case 31:
                    ethnic = "达斡尔";
                    break;
                case 32:
                    ethnic = "仫佬";
                    break;
                case 33:
                    ethnic = "羌";
                    break;
                case 34:
                    ethnic = "布朗";
                    break;
                case 35:
                    ethnic = "撒拉";
                    break;
                case 36:
                    ethnic = "毛南";
                    break;
                case 37:
                    ethnic = "仡佬";
                    break;
                case 38:
                    ethnic = "锡伯";
                    break;
                case 39:
                    ethnic = "阿昌";
                    break;
                case 40:
                    ethnic = "普米";
                    break;
                case 41:
                    ethnic = "塔吉克";
                    break;
                case 42:
                    ethnic = "怒";
                    break;
                case 43:
                    ethnic = "乌孜别克";
                    break;
                case 44:
                    ethnic = "俄罗斯";
                    break;
                case 45:
                    ethnic = "鄂温克";
                    break;
                case 46:
                    ethnic = "德昂";
                    break;
                case 47:
                    ethnic = "保安";
                    break;
                case 48:
                    ethnic = "裕固";
                    break;
                case 49:
                    ethnic = "京";
                    break;
                case 50:
                    ethnic = "塔塔尔";
                    break;
                case 51:
                    ethnic = "独龙";
                    break;
                case 52:
                    ethnic = "鄂伦春";
                    break;
                case 53:
                    ethnic = "赫哲";
                    break;
                case 54:
                    ethnic = "门巴";
                    break;
                case 55:
                    ethnic = "珞巴";
                    break;
                case 56:
                    ethnic = "基诺";
                    break;
                case 57:
                case 58:
                default:
                    ethnic = "";
                    break;
                case 59:
                    ethnic = "穿青人";
                    break;
                case 60:
                    ethnic = "イ革家族";
                    break;
                case 97:
                    ethnic = "其他";
                    break;
                case 98:
                    ethnic = "外国血统中国籍人士";
            }

            if (ethnic.length() == 0) {
                ethnic = ByteUtil.toHex(field);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            ethnic = ByteUtil.toHex(field);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ethnic = ByteUtil.toHex(field);
        }

        card.ehtnic = ethnic.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 36 + i];
        }

        ByteUtil.toHex(field);

        String birthday = "";
        try {
            birthday = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.birthday = birthday.trim();
        field = new byte[70];

        for (i = 0; i < 70; ++i) {
            field[i] = data[offset + 52 + i];
        }

        ByteUtil.toHex(field);

        String address = "";
        try {
            address = new String(field, "UTF-16LE");
            if (address.indexOf("\u0000") > 0) {
                address = address.substring(0, address.indexOf("\u0000"));
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.address = address.trim();
        field = new byte[36];

        for (i = 0; i < 36; ++i) {
            field[i] = data[offset + 122 + i];
        }

        ByteUtil.toHex(field);

        String number = "";
        try {
            number = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.number = number.trim();
        field = new byte[30];

        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + 158 + i];
        }

        ByteUtil.toHex(field);

        String signedBy = "";
        try {
            signedBy = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.signedBy = signedBy.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 188 + i];
        }

        ByteUtil.toHex(field);

        String startDate = "";
        try {
            startDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.startDate = startDate.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 204 + i];
        }

        ByteUtil.toHex(field);

        String endDate = "";
        try {
            endDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.endDate = endDate.trim();
        card.enname = "";
        card.type = "";
        return card;
    }

    private static IdentityCard parseForeignerCard(byte[] data, int offset) {
        IdentityCard card = new IdentityCard();
        byte[] field = new byte[30];

        int i;
        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + i];
        }

        ByteUtil.toHex(field);

        String name = "";
        try {
            name = new String(field, "UTF-16LE");
            if (name.indexOf("\u0000") > 0) {
                name = name.substring(0, name.indexOf("\u0000"));
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.name = name.trim();
        field = new byte[2];

        for (i = 0; i < 2; ++i) {
            field[i] = data[offset + 30 + i];
        }

        ByteUtil.toHex(field);

        String gender = "";
        try {
            gender = new String(field, "UTF-16LE");
            gender = Integer.parseInt(gender) == 1 ? "\u7537" : "\u5973";
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.gender = gender.trim();
        card.ehtnic = "";
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 36 + i];
        }

        ByteUtil.toHex(field);

        String birthday = "";
        try {
            birthday = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.birthday = birthday.trim();
        field = new byte[70];

        for (i = 0; i < 70; ++i) {
            field[i] = data[offset + 52 + i];
        }

        ByteUtil.toHex(field);

        String address = "";
        try {
            address = new String(field, "UTF-16LE");
            if (address.indexOf("\u0000") > 0) {
                address = address.substring(0, address.indexOf("\u0000"));
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.address = address.trim().replace(" ", "");
        field = new byte[36];

        for (i = 0; i < 36; ++i) {
            field[i] = data[offset + 122 + i];
        }

        ByteUtil.toHex(field);

        String number = "";
        try {
            number = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.number = number.trim();
        field = new byte[30];

        for (i = 0; i < 30; ++i) {
            field[i] = data[offset + 158 + i];
        }

        ByteUtil.toHex(field);

        String signedBy = "";
        try {
            signedBy = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.signedBy = signedBy.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 188 + i];
        }

        ByteUtil.toHex(field);

        String startDate = "";
        try {
            startDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.startDate = startDate.trim();
        field = new byte[16];

        for (i = 0; i < 16; ++i) {
            field[i] = data[offset + 204 + i];
        }

        ByteUtil.toHex(field);

        String endDate = "";
        try {
            endDate = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.endDate = endDate.trim();
        card.enname = "";
        field = new byte[18];

        for (i = 0; i < 18; ++i) {
            field[i] = data[offset + 220 + i];
        }

        ByteUtil.toHex(field);

        String passNumber = "";
        try {
            passNumber = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.passnumber = passNumber.trim();
        field = new byte[4];

        for (i = 0; i < 4; ++i) {
            field[i] = data[offset + 238 + i];
        }

        ByteUtil.toHex(field);

        String numberOfIssue = "";
        try {
            numberOfIssue = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.numberofissue = numberOfIssue.trim();
        field = new byte[2];

        for (i = 0; i < 2; ++i) {
            field[i] = data[offset + 248 + i];
        }

        ByteUtil.toHex(field);

        String type = "";
        try {
            type = new String(field, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        card.type = type.trim();
        return card;
    }

    public static byte[] bitmapToJpeg(Bitmap bitmap) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            data = baos.toByteArray();

            try {
                baos.close();
            } catch (Exception e) {
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return data;
    }

    private static String ethnicName(int code) {
        String name;
        switch (code) {
            case 1:
                name = "汉";
                break;
            case 2:
                name = "蒙古";
                break;
            case 3:
                name = "回";
                break;
            case 4:
                name = "藏";
                break;
            case 5:
                name = "维吾尔";
                break;
            case 6:
                name = "苗";
                break;
            case 7:
                name = "彝";
                break;
            case 8:
                name = "壮";
                break;
            case 9:
                name = "布依";
                break;
            case 10:
                name = "朝鲜";
                break;
            case 11:
                name = "满";
                break;
            case 12:
                name = "侗";
                break;
            case 13:
                name = "瑶";
                break;
            case 14:
                name = "白";
                break;
            case 15:
                name = "土家";
                break;
            case 16:
                name = "哈尼";
                break;
            case 17:
                name = "哈萨克";
                break;
            case 18:
                name = "傣";
                break;
            case 19:
                name = "黎";
                break;
            case 20:
                name = "傈僳";
                break;
            case 21:
                name = "佤";
                break;
            case 22:
                name = "畲";
                break;
            case 23:
                name = "高山";
                break;
            case 24:
                name = "拉祜";
                break;
            case 25:
                name = "水";
                break;
            case 26:
                name = "东乡";
                break;
            case 27:
                name = "纳西";
                break;
            case 28:
                name = "景颇";
                break;
            case 29:
                name = "柯尔克孜";
                break;
            case 30:
                name = "土";
                break;
            case 31:
                name = "达斡尔";
                break;
            case 32:
                name = "仫佬";
                break;
            case 33:
                name = "羌";
                break;
            case 34:
                name = "布朗";
                break;
            case 35:
                name = "撒拉";
                break;
            case 36:
                name = "毛南";
                break;
            case 37:
                name = "仡佬";
                break;
            case 38:
                name = "锡伯";
                break;
            case 39:
                name = "阿昌";
                break;
            case 40:
                name = "普米";
                break;
            case 41:
                name = "塔吉克";
                break;
            case 42:
                name = "怒";
                break;
            case 43:
                name = "乌孜别克";
                break;
            case 44:
                name = "俄罗斯";
                break;
            case 45:
                name = "鄂温克";
                break;
            case 46:
                name = "德昂";
                break;
            case 47:
                name = "保安";
                break;
            case 48:
                name = "裕固";
                break;
            case 49:
                name = "京";
                break;
            case 50:
                name = "塔塔尔";
                break;
            case 51:
                name = "独龙";
                break;
            case 52:
                name = "鄂伦春";
                break;
            case 53:
                name = "赫哲";
                break;
            case 54:
                name = "门巴";
                break;
            case 55:
                name = "珞巴";
                break;
            case 56:
                name = "基诺";
                break;
            case 57:
            case 58:
            default:
                name = "";
                break;
            case 59:
                name = "穿青人";
                break;
            case 60:
                name = "イ革家族";
                break;
            case 97:
                name = "其他";
                break;
            case 98:
                name = "外国血统中国籍人士";
        }

        return name;
    }
}
