package com.branono.icardreader.model;

import com.branono.util.IdCardParser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份证信息. The 256-byte text block holds UTF-16LE text; byte 248 holds the card type: "I" for
 * the foreigner's permanent residence card, "J" for the Hong Kong, Macao and Taiwan residence
 * permit, anything else for the resident identity card.
 */
public class IdentityCardZ implements Serializable {
    public String name;
    public String sex;
    public String ethnicity;
    public String birth;
    public String birthPrim;
    public String address;
    public String authority;
    public String authorityCode;
    public String cardNo;
    public String period;
    public String periodStart;
    public String periodEnd;
    public String periodPrim;
    public byte[] avatar;
    public String dn;
    public String UUID;
    public String timeTag;
    public String nfcSignature;
    public String originalString;
    public byte[] originalBytes;
    public String originalStringNotDecode;
    public byte[] originalBytesNotDecode;
    public String idType;
    public String CertType;
    public String chineseName;
    public String englishName;
    public String nationality;
    public String issuanceDate;
    public String expiryDate;
    public String PassCardNo;
    public String PassNu;

    /**
     * Reads length bytes from index as UTF-16LE text, cut at the first NUL and trimmed. Null when
     * the range runs past the data.
     */
    public static String extract(byte[] data, int index, int length) {
        if (data == null || index < 0 || index + length > data.length) {
            return null;
        }
        try {
            String s = new String(data, index, length, "UTF-16LE");
            int nul = s.indexOf('\u0000');
            return (nul >= 0 ? s.substring(0, nul) : s).trim();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String genderName(String code) {
        if ("1".equals(code)) return "男";
        if ("2".equals(code)) return "女";
        if ("9".equals(code)) return "未说明";
        return "未知";
    }

    /**
     * 外国人永久居留身份证: English name 0-119, gender 120, number 122-151, nationality 152-157,
     * Chinese name 158-187, validity 188-219, birthday 220-235, version 236-239, issuing
     * authority code 240-247.
     */
    public static Map extractFPRIDInfo(byte[] data, Map result) {
        if (result == null) {
            result = new HashMap();
        }
        result.put("ID_NAME", extract(data, 0, 120));
        String gender = extract(data, 120, 2);
        result.put("ID_GENDER_CODE", gender);
        result.put("ID_GENDER_NAME", genderName(gender));
        result.put("ID_NUMBER", extract(data, 122, 30));
        result.put("ID_NATION_NAME", extract(data, 152, 6));
        result.put("ID_CHINESE_NAME", extract(data, 158, 30));
        result.put("ID_VALID_FROM", extract(data, 188, 16));
        result.put("ID_VALID_TO", extract(data, 204, 16));
        result.put("ID_BIRTHDAY", extract(data, 220, 16));
        result.put("ID_VERSION", extract(data, 236, 4));
        result.put("ID_ASSIGN_ORG", extract(data, 240, 8));
        return result;
    }

    /**
     * 港澳台居民居住证: the resident card's layout up to byte 219, then the pass number 220-237
     * and the number of issues 238-241.
     */
    public static Map extractGATIDInfo(byte[] data, Map result) {
        result = IdCardParser.parse(data, result);
        result.put("ID_ACESSNUM", extract(data, 220, 18));
        result.put("ID_SIGNNUM", extract(data, 238, 4));
        return result;
    }

    /** "19900102" gives "1990年01月02日"; other text is returned as it is. */
    public String formatBirth(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return date;
        }
        return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    /** "20100102", "20200102" gives "2010.01.02-2020.01.02"; text such as 长期 is kept. */
    public String formatPeriod(String start, String end) {
        return formatDate(start) + "-" + formatDate(end);
    }

    private static String formatDate(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return date;
        }
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }
}
