/*
 * Decodes a fixed-layout block of identity text into a map of named fields. Each character is a
 * two-byte unit read with ByteUtil, and parse takes each field from a set byte offset. Gender and
 * nation codes are also looked up in static tables to add their labels.
 */
package com.branono.util;

import com.renletro.util.ByteUtil;

import java.util.HashMap;
import java.util.Map;

public class IdCardParser {
    /**
     * Two-digit nation codes 01 to 57 plus 98 map to their names; genders use codes 0, 1, 2 and 9.
     */
    private static Map nations = new HashMap();
    private static Map genders = new HashMap();

    static {
        nations.put("01", "汉族");
        nations.put("02", "蒙古族");
        nations.put("03", "回族");
        nations.put("04", "藏族");
        nations.put("05", "维吾尔族");
        nations.put("06", "苗族");
        nations.put("07", "彝族");
        nations.put("08", "壮族");
        nations.put("09", "布依族");
        nations.put("10", "朝鲜族");
        nations.put("11", "满族");
        nations.put("12", "侗族");
        nations.put("13", "瑶族");
        nations.put("14", "白族");
        nations.put("15", "土家族");
        nations.put("16", "哈尼族");
        nations.put("17", "哈萨克族");
        nations.put("18", "傣族");
        nations.put("19", "黎族");
        nations.put("20", "傈僳族");
        nations.put("21", "佤族");
        nations.put("22", "畲族");
        nations.put("23", "高山族");
        nations.put("24", "拉祜族");
        nations.put("25", "水族");
        nations.put("26", "东乡族");
        nations.put("27", "纳西族");
        nations.put("28", "景颇族");
        nations.put("29", "柯尔克孜族");
        nations.put("30", "土族");
        nations.put("31", "达翰尔族");
        nations.put("32", "仫佬族");
        nations.put("33", "羌族");
        nations.put("34", "布朗族");
        nations.put("35", "撒拉族");
        nations.put("36", "毛南族");
        nations.put("37", "仡佬族");
        nations.put("38", "锡伯族");
        nations.put("39", "阿昌族");
        nations.put("40", "普米族");
        nations.put("41", "塔吉克族");
        nations.put("42", "怒族");
        nations.put("43", "乌孜别克族");
        nations.put("44", "俄罗斯族");
        nations.put("45", "鄂温克族");
        nations.put("46", "德昂族");
        nations.put("47", "保安族");
        nations.put("48", "裕固族");
        nations.put("49", "京族");
        nations.put("50", "塔塔尔族");
        nations.put("51", "独龙族");
        nations.put("52", "鄂伦春族");
        nations.put("53", "赫哲族");
        nations.put("54", "门巴族");
        nations.put("55", "珞巴族");
        nations.put("56", "基诺族");
        nations.put("57", "其它");
        nations.put("98", "外国人入籍");
        genders.put("0", "未知");
        genders.put("1", "男");
        genders.put("2", "女");
        genders.put("9", "未说明");
    }

    private static String readText(byte[] data, int index, int length) {
        String s = "";
        // Every two bytes become one char, so a field of length bytes yields length / 2
        // characters; whitespace and control characters at both ends are trimmed.
        for (int i = index + 0; i < index + length; i += 2) {
            int utf8 = ByteUtil.readInt(false, i, 2, data);
            s += ((char) utf8);
        }
        return s.trim();
    }

    /**
     * Fills the given map, or a new one when it is null, and returns it; existing keys with these
     * names are overwritten.
     */
    public static Map parse(byte[] data, Map result) {
        if (result == null) {
            result = new HashMap();
        }
        // The name takes bytes 0 to 29, i.e. 15 characters; gender is 1 character and nation 2.
        result.put("ID_NAME", readText(data, 0, 30));
        String value = readText(data, 30, 2);
        result.put("ID_GENDER_CODE", value);
        // A code missing from the table stores a null label.
        result.put("ID_GENDER_NAME", genders.get(value));
        value = readText(data, 32, 4);
        result.put("ID_NATION_CODE", value);
        result.put("ID_NATION_NAME", nations.get(value));
        result.put("ID_BIRTHDAY", readText(data, 36, 16).trim());
        result.put("ID_ADDRESS", readText(data, 52, 70).trim());
        result.put("ID_NUMBER", readText(data, 122, 36));
        result.put("ID_ASSIGN_ORG", readText(data, 158, 30));
        result.put("ID_VALID_FROM", readText(data, 188, 16));
        result.put("ID_VALID_TO", readText(data, 204, 16));
        // The last field ends at byte 256, so the layout spans the first 256 bytes of data.
        result.put("ID_ADDRESS_NEW", readText(data, 220, 36));
        return result;
    }

}
