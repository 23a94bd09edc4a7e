package com.branono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class IdCardParserTest {
    private static byte[] block(String text) throws Exception {
        byte[] block = new byte[256];
        byte[] bytes = text.getBytes("UTF-16LE");
        System.arraycopy(bytes, 0, block, 0, bytes.length);
        return block;
    }

    private static String pad(String s, int chars) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < chars) b.append(' ');
        return b.toString();
    }

    @Test
    public void parsesTextBlock() throws Exception {
        String text = pad("李四", 15) + "2" + "03" + "19851231" + pad("上海市黄浦区", 35) + "310101198512310028"
                + pad("上海市公安局", 15) + "20150101" + "长期      " + pad("", 18);
        Map result = IdCardParser.parse(block(text), null);

        assertEquals("李四", result.get("ID_NAME"));
        assertEquals("女", result.get("ID_GENDER_NAME"));
        assertEquals("回族", result.get("ID_NATION_NAME"));
        assertEquals("19851231", result.get("ID_BIRTHDAY"));
        assertEquals("上海市黄浦区", result.get("ID_ADDRESS"));
        assertEquals("310101198512310028", result.get("ID_NUMBER"));
        assertEquals("上海市公安局", result.get("ID_ASSIGN_ORG"));
        assertEquals("20150101", result.get("ID_VALID_FROM"));
        assertEquals("长期", result.get("ID_VALID_TO"));
    }

    @Test
    public void unknownCodesGiveNoNames() throws Exception {
        Map result = IdCardParser.parse(block(pad("王五", 15) + "7" + "99"), null);

        assertEquals("7", result.get("ID_GENDER_CODE"));
        assertNull(result.get("ID_GENDER_NAME"));
        assertNull(result.get("ID_NATION_NAME"));
    }
}
