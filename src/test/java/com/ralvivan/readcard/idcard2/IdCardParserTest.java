package com.ralvivan.readcard.idcard2;

import static org.junit.Assert.assertEquals;

import cn.com.ralvivan.model.IdentityCard;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The three card kinds of the 256-byte text block, told apart by the marker at byte 248. */
public class IdCardParserTest {

    private static void put(byte[] block, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }

    @Test
    public void parsesForeignPermanentResidentCard() {
        byte[] block = new byte[256];
        put(block, 0, "SMITH JOHN");
        put(block, 120, "1");
        put(block, 122, "USA110090010104");
        put(block, 152, "USA");
        put(block, 158, "约翰");
        put(block, 220, "19900101");
        put(block, 248, "I");

        IdentityCard card = IdCardParser.parseCard(block, 0);

        assertEquals("SMITH JOHN", card.enname);
        assertEquals("男", card.gender);
        assertEquals("USA/usa", card.ehtnic);
        assertEquals("约翰", card.name);
        assertEquals("19900101", card.birthday);
        assertEquals("I", card.type);
    }

    @Test
    public void parsesResidencePermitAndOldCard() {
        byte[] block = new byte[256];
        put(block, 0, "陈大文");
        put(block, 30, "2");
        put(block, 122, "810000199001011234");
        put(block, 220, "H12345678");
        put(block, 238, "01");
        put(block, 248, "J");

        IdentityCard permit = IdCardParser.parseCard(block, 0);
        assertEquals("女", permit.gender);
        assertEquals("H12345678", permit.passnumber);
        assertEquals("01", permit.numberofissue);
        assertEquals("", permit.ehtnic);

        put(block, 32, "03");
        put(block, 248, " ");
        IdentityCard old = IdCardParser.parseCard(block, 0);
        assertEquals("回", old.ehtnic);
        assertEquals("810000199001011234", old.number);
    }
}
