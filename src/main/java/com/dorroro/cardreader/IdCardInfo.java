/*
 * Holds the fields of one identity card read and decodes them from the byte array that
 * IdCardReader2.readCardInfo gets through MasterController. parseData splits the buffer into text,
 * photo and optional fingerprint blocks using two-byte length prefixes. parseText then cuts the
 * text block into fixed-width fields of 16-bit characters stored low byte first. Gender and nation
 * codes are replaced by names where the code is known. The reader sets status and may replace
 * photo afterwards, so the getters show the final state only after readCardInfo returns.
 */
package com.dorroro.cardreader;

import com.dorroro.bridge.ByteUtils2;

/**
 * 身份证信息类
 */
public class IdCardInfo {

    /**
     * 姓名
     */
    private String name;

    /**
     * 性别
     */
    private String gender;

    /**
     * 民族
     */
    private String nation;

    /**
     * 出生日期
     */
    private String birthDate;

    /**
     * 地址
     */
    private String address;

    /**
     * 身份证号
     */
    private String idNumber;

    /**
     * 发证机关
     */
    private String issuingAuthority;

    /**
     * 有效期起始日期
     */
    private String validFrom;

    /**
     * 有效期截止日期
     */
    private String validTo;

    /**
     * 照片
     */
    byte[] photo;

    /**
     * 指纹特征码
     */
    private byte[] fingerprint;

    /**
     * Set by IdCardReader2 from the reply; when it is nonzero parseData was not run and every text
     * field stays null.
     */
    private int status;

    /**
     * Set once at construction by IdCardReader2.readCardInfo.
     */
    final IdCardReader2 reader;

    IdCardInfo(IdCardReader2 idCardReader) {
        reader = idCardReader;
    }

    /**
     * Codes 1, 2 and 9 map to the three strings shown; any other code gives null, so parseText
     * keeps the raw digit.
     */
    private String parseGender(int code) {
        switch (code) {
            case 1:
                return "男";
            case 2:
                return "女";
            case 9:
                return "其他";
            default:
                return null;
        }
    }

    /**
     * Covers codes 1 through 56 in order; anything else, including 0, gives null.
     */
    private String parseNation(int code) {
        switch (code) {
            case 1:
                return "汉";
            case 2:
                return "蒙古";
            case 3:
                return "回";
            case 4:
                return "藏";
            case 5:
                return "维吾尔";
            case 6:
                return "苗";
            case 7:
                return "彝";
            case 8:
                return "壮";
            case 9:
                return "布依";
            case 10:
                return "朝鲜";
            case 11:
                return "满";
            case 12:
                return "侗";
            case 13:
                return "瑶";
            case 14:
                return "白";
            case 15:
                return "土家";
            case 16:
                return "哈尼";
            case 17:
                return "哈萨克";
            case 18:
                return "傣";
            case 19:
                return "黎";
            case 20:
                return "傈僳";
            case 21:
                return "佤";
            case 22:
                return "畲";
            case 23:
                return "高山";
            case 24:
                return "拉祜";
            case 25:
                return "水";
            case 26:
                return "东乡";
            case 27:
                return "纳西";
            case 28:
                return "景颇";
            case 29:
                return "柯尔克孜";
            case 30:
                return "土";
            case 31:
                return "达斡尔";
            case 32:
                return "仫佬";
            case 33:
                return "羌";
            case 34:
                return "布朗";
            case 35:
                return "撒拉";
            case 36:
                return "毛南";
            case 37:
                return "仡佬";
            case 38:
                return "锡伯";
            case 39:
                return "阿昌";
            case 40:
                return "普米";
            case 41:
                return "塔吉克";
            case 42:
                return "怒";
            case 43:
                return "乌孜别克";
            case 44:
                return "俄罗斯";
            case 45:
                return "鄂温克";
            case 46:
                return "德昂";
            case 47:
                return "保安";
            case 48:
                return "裕固";
            case 49:
                return "京";
            case 50:
                return "塔塔尔";
            case 51:
                return "独龙";
            case 52:
                return "鄂伦春";
            case 53:
                return "赫哲";
            case 54:
                return "门巴";
            case 55:
                return "珞巴";
            case 56:
                return "基诺";
            default:
                return null;
        }
    }

    /**
     * 设置指纹特征码
     */
    void setFingerprint(byte[] fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * 设置状态
     */
    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Layout: a 2-byte text length, a 2-byte photo length, the text, the photo, then an optional
     * 2-byte fingerprint length and the fingerprint. Example: lengths 256 and 1024 put the text at
     * 4..259, the photo at 260..1283, the fingerprint length at 1284..1285 and its data from 1286.
     */
    void parseData(byte[] buffer) {
        boolean absent;
        // 取前两个字节
        byte[] subBytes = new byte[]{buffer[0], buffer[1]};
        int fieldLength = ByteUtils2.bigEndianToInt(subBytes);

        subBytes = new byte[]{buffer[2], buffer[3]};
        int photoLength = ByteUtils2.bigEndianToInt(subBytes);

        byte[] textData = ByteUtils2.subBytes(buffer, 4, fieldLength);
        parseText(textData);

        int posNow = fieldLength + 4;
        byte[] photoData = ByteUtils2.subBytes(buffer, posNow, photoLength);
        setPhoto(photoData);

        posNow += photoLength;
        // The fingerprint length needs two bytes starting at posNow; if the buffer ends before
        // that, fingerprint stays null.
        int fingerprintPos = posNow + 2;
        //是否有指纹信息
        absent = fingerprintPos > buffer.length;
        if (absent) {
            return;
        }
        //取后两位字节是否有指纹特征码
        subBytes = new byte[]{buffer[posNow], buffer[posNow + 1]};
        fieldLength = ByteUtils2.bigEndianToInt(subBytes);
        // A length of zero or less means there is no fingerprint block, so hasFingerprint stays
        // false.
        absent = fieldLength <= 0;
        //没有指纹特征码
        if (absent) {
            return;
        }
        //有指纹特征码
        byte[] fprint = ByteUtils2.subBytes(buffer, fingerprintPos, fieldLength);
        setFingerprint(fprint);
    }

    /**
     * True once parseText has run; a read with nonzero status leaves it false.
     */
    public boolean hasIdNumber() {
        return idNumber != null;
    }

    public String getName() {
        return name;
    }

    /**
     * Joins each byte pair low byte first into one char, so bytes 0x41 and 0x00 give 'A'; an odd
     * last byte is dropped.
     */
    private char[] bytesToChars(byte[] buffer) {
        int length = buffer.length / 2;
        char[] chars = new char[length];
        for (int i = 0; i < chars.length; i++) {
            int byteIndex = i * 2;
            chars[i] = (char) ((buffer[byteIndex] & 255) | ((buffer[byteIndex + 1] & 255) << 8));
        }
        return chars;
    }

    /**
     * Field widths in chars are: name 15, gender 1, nation 2, birth date 8, address 35, id number
     * 18, authority 15 and valid-from 8. The text needs at least 106 chars (212 bytes), or a
     * String constructor throws.
     */
    void parseText(byte[] textBytes) {
        char[] chars = bytesToChars(textBytes);
        name = new String(chars, 0, 15).trim();
        gender = new String(chars, 15, 1);
        nation = new String(chars, 16, 2).trim();
        birthDate = new String(chars, 18, 8).trim();
        address = new String(chars, 26, 35).trim();
        idNumber = new String(chars, 61, 18).trim();
        issuingAuthority = new String(chars, 79, 15).trim();
        validFrom = new String(chars, 94, 8);
        // Text under 220 bytes (110 chars) gets a 4-char end date and longer text gets 8, so 216
        // bytes reads chars 102..105.
        int endDateLength = textBytes.length < 220 ? 4 : 8;
        validTo = new String(chars, 102, endDateLength);
        // 解析性别
        String str = parseGender(Integer.parseInt(gender));
        if (str != null) {
            gender = str;
        }
        //解析民族
        str = parseNation(Integer.parseInt(nation));
        if (str != null) {
            nation = str;
        }
    }

    public String getGender() {
        return gender;
    }

    /**
     * parseData calls this with the photo block, and readCardInfo may later write photo directly
     * to replace it.
     */
    void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAddress() {
        return address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getPhoto() {
        return photo;
    }

    public byte[] getFingerprint() {
        return fingerprint;
    }

    public boolean hasFingerprint() {
        return fingerprint != null;
    }

    @Override
    public String toString() {
        return "IDCardInfo : " + idNumber;
    }

    public int getStatus() {
        return status;
    }

}
