package com.ralvivan.readcard.transport;

import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

/**
 * An NFC type B card for the tests: a Tag with NfcB, whose APDUs the card answers. Tests that
 * use it run with {@code @Config(shadows = NfcCardStandIn.Card.class)}.
 */
public final class NfcCardStandIn {

    private static final int NFC_B = 2;
    private static volatile Reader current;

    public interface Reader {
        byte[] answer(byte[] apdu);
    }

    public static Tag tag(Reader card) {
        current = card;
        return new Tag(new byte[]{1, 2, 3, 4}, new int[]{NFC_B}, new Bundle[]{new Bundle()}, 1, 0L, null);
    }

    @Implements(NfcB.class)
    public static class Card extends ShadowBasicTagTechnology {
        @Implementation
        protected byte[] transceive(byte[] data) {
            return current.answer(data);
        }
    }
}
