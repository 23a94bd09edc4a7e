/*
 * Decodes a fixed-layout record of two-byte characters into a map of named text fields, and turns
 * an encoded photo blob into JPEG bytes. parseIdInfo cuts the record at fixed byte offsets through
 * readWideString. It resolves the gender and nation codes through two static lookup tables that
 * the static initializer fills once. decodePhoto works through the file system: it writes the blob
 * to a temporary file, has the external GetBmp call produce a bitmap beside it, re-encodes that
 * bitmap as JPEG, and deletes all three files afterwards.
 */
package com.dorroro.codec3;

import com.renletro.idcardreader.reader.WLTRSLibrary;
import com.dorroro.util5.ByteReader;
import com.dorroro.util5.StringUtils2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class IdCardReader2 {
    /**
     * Maps two-digit nation codes to display names; for a code not listed here, the lookup in
     * parseIdInfo yields null.
     */
    private static Map NATION_NAMES = new HashMap();
    /**
     * Maps single-digit gender codes to display names; the static block creates it after the
     * nation entries.
     */
    private static Map GENDER_NAMES;

    static {
        NATION_NAMES.put("01", "\u6c49\u65cf");
        NATION_NAMES.put("02", "\u8499\u53e4\u65cf");
        NATION_NAMES.put("03", "\u56de\u65cf");
        NATION_NAMES.put("04", "\u85cf\u65cf");
        NATION_NAMES.put("05", "\u7ef4\u543e\u5c14\u65cf");
        NATION_NAMES.put("06", "\u82d7\u65cf");
        NATION_NAMES.put("07", "\u5f5d\u65cf");
        NATION_NAMES.put("08", "\u58ee\u65cf");
        NATION_NAMES.put("09", "\u5e03\u4f9d\u65cf");
        NATION_NAMES.put("10", "\u671d\u9c9c\u65cf");
        NATION_NAMES.put("11", "\u6ee1\u65cf");
        NATION_NAMES.put("12", "\u4f97\u65cf");
        NATION_NAMES.put("13", "\u7476\u65cf");
        NATION_NAMES.put("14", "\u767d\u65cf");
        NATION_NAMES.put("15", "\u571f\u5bb6\u65cf");
        NATION_NAMES.put("16", "\u54c8\u5c3c\u65cf");
        NATION_NAMES.put("17", "\u54c8\u8428\u514b\u65cf");
        NATION_NAMES.put("18", "\u50a3\u65cf");
        NATION_NAMES.put("19", "\u9ece\u65cf");
        NATION_NAMES.put("20", "\u5088\u50f3\u65cf");
        NATION_NAMES.put("21", "\u4f64\u65cf");
        NATION_NAMES.put("22", "\u7572\u65cf");
        NATION_NAMES.put("23", "\u9ad8\u5c71\u65cf");
        NATION_NAMES.put("24", "\u62c9\u795c\u65cf");
        NATION_NAMES.put("25", "\u6c34\u65cf");
        NATION_NAMES.put("26", "\u4e1c\u4e61\u65cf");
        NATION_NAMES.put("27", "\u7eb3\u897f\u65cf");
        NATION_NAMES.put("28", "\u666f\u9887\u65cf");
        NATION_NAMES.put("29", "\u67ef\u5c14\u514b\u5b5c\u65cf");
        NATION_NAMES.put("30", "\u571f\u65cf");
        NATION_NAMES.put("31", "\u8fbe\u7ff0\u5c14\u65cf");
        NATION_NAMES.put("32", "\u4eeb\u4f6c\u65cf");
        NATION_NAMES.put("33", "\u7f8c\u65cf");
        NATION_NAMES.put("34", "\u5e03\u6717\u65cf");
        NATION_NAMES.put("35", "\u6492\u62c9\u65cf");
        NATION_NAMES.put("36", "\u6bdb\u5357\u65cf");
        NATION_NAMES.put("37", "\u4ee1\u4f6c\u65cf");
        NATION_NAMES.put("38", "\u9521\u4f2f\u65cf");
        NATION_NAMES.put("39", "\u963f\u660c\u65cf");
        NATION_NAMES.put("40", "\u666e\u7c73\u65cf");
        NATION_NAMES.put("41", "\u5854\u5409\u514b\u65cf");
        NATION_NAMES.put("42", "\u6012\u65cf");
        NATION_NAMES.put("43", "\u4e4c\u5b5c\u522b\u514b\u65cf");
        NATION_NAMES.put("44", "\u4fc4\u7f57\u65af\u65cf");
        NATION_NAMES.put("45", "\u9102\u6e29\u514b\u65cf");
        NATION_NAMES.put("46", "\u5fb7\u6602\u65cf");
        NATION_NAMES.put("47", "\u4fdd\u5b89\u65cf");
        NATION_NAMES.put("48", "\u88d5\u56fa\u65cf");
        NATION_NAMES.put("49", "\u4eac\u65cf");
        NATION_NAMES.put("50", "\u5854\u5854\u5c14\u65cf");
        NATION_NAMES.put("51", "\u72ec\u9f99\u65cf");
        NATION_NAMES.put("52", "\u9102\u4f26\u6625\u65cf");
        NATION_NAMES.put("53", "\u8d6b\u54f2\u65cf");
        NATION_NAMES.put("54", "\u95e8\u5df4\u65cf");
        NATION_NAMES.put("55", "\u73de\u5df4\u65cf");
        NATION_NAMES.put("56", "\u57fa\u8bfa\u65cf");
        NATION_NAMES.put("57", "\u5176\u5b83");
        NATION_NAMES.put("98", "\u5916\u56fd\u4eba\u5165\u7c4d");
        GENDER_NAMES = new HashMap();
        GENDER_NAMES.put("0", "\u672a\u77e5");
        GENDER_NAMES.put("1", "\u7537");
        GENDER_NAMES.put("2", "\u5973");
        GENDER_NAMES.put("9", "\u672a\u8bf4\u660e");
    }

    // Reads 2-byte characters from data[begin_index .. begin_index + length)
    private static String readWideString(byte[] data, int begin_index, int length) {
        String str = "";

        // Steps two bytes at a time, so a 30-byte field yields 15 chars; an odd length still reads
        // a final pair that starts inside the field.
        for (int i = begin_index; i < begin_index + length; i = i + 2) {
            char c = (char) ByteReader.readValue(false, i, 2, data);
            str += c;
        }

        // trim drops leading and trailing chars up to the space character, so spaces and zero
        // chars around the text are removed.
        return str.trim();
    }

    /**
     * Fills idInfo with the fields, or a new map if idInfo is null; existing entries under the
     * same keys are overwritten, and the same map is returned. The layout spans bytes 0 to 255 of
     * data.
     */
    public static Map parseIdInfo(byte[] data, Map idInfo) {
        if (idInfo == null) {
            idInfo = new HashMap();
        }

        idInfo.put("ID_NAME", readWideString(data, 0, 30));
        // Gender is one char (bytes 30 and 31) and nation is two chars (bytes 32 to 35), so a
        // nation code such as "01" matches the table keys directly.
        String id_gender_number = readWideString(data, 30, 2);
        idInfo.put("ID_GENDER_CODE", id_gender_number);
        idInfo.put("ID_GENDER_NAME", IdCardReader2.GENDER_NAMES.get(id_gender_number));
        String id_nation_number = readWideString(data, 32, 4);
        idInfo.put("ID_NATION_CODE", id_nation_number);
        idInfo.put("ID_NATION_NAME", IdCardReader2.NATION_NAMES.get(id_nation_number));
        idInfo.put("ID_BIRTHDAY", readWideString(data, 36, 16).trim());
        idInfo.put("ID_ADDRESS", readWideString(data, 52, 70).trim());
        idInfo.put("ID_NUMBER", readWideString(data, 122, 36));
        idInfo.put("ID_ASSIGN_ORG", readWideString(data, 158, 30));
        idInfo.put("ID_VALID_FROM", readWideString(data, 188, 16));
        idInfo.put("ID_VALID_TO", readWideString(data, 204, 16));
        idInfo.put("ID_ADDRESS_NEW", readWideString(data, 220, 36));

        return idInfo;
    }

    private static byte[] allocateBytes(String prefix, int initialCapacity) {
        return new byte[initialCapacity];
    }

    /**
     * Synchronized on the class, so only one conversion uses the working directory at a time. Any
     * failure is logged and yields an empty array instead of an exception.
     */
    public static synchronized byte[] decodePhoto(byte[] wltdata) {
        File wltFile = null, bmpFile = null, jpgFile = null;
        try {
            // The random base name ties together the .wlt, .bmp and .jpg files of one call; only
            // the .bmp path with this base name is read after GetBmp.
            String key = StringUtils2.randomName();
            File workDir = new File(System.getProperty("user.dir"));
            wltFile = new File(workDir, key + ".wlt");
            FileUtils.writeByteArrayToFile(wltFile, wltdata);
            // The second argument 2 is passed as is, and the return value is not checked, so a
            // missing bitmap shows up as an exception from the read or write below.
            WLTRSLibrary.INSTANCE.GetBmp(wltFile.getAbsolutePath(), 2);
            bmpFile = new File(workDir, key + ".bmp");
            BufferedImage bufferedImage = ImageIO.read(bmpFile);
            jpgFile = new File(workDir, key + ".jpg");
            ImageIO.write(bufferedImage, "jpg", jpgFile);
            return FileUtils.readFileToByteArray(jpgFile);
        } catch (Exception e) {
            Logger2.error("\u5904\u7406\u56fe\u7247\u51fa\u9519", e);
            return new byte[0];
        } finally {
            if (wltFile != null) {
                wltFile.delete();
            }
            if (bmpFile != null) {
                bmpFile.delete();
            }
            if (jpgFile != null) {
                jpgFile.delete();
            }
        }
    }
}
