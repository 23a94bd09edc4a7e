// Stand-in for an NFC type B card (a device) in the phone's field: a Tag with NfcB, whose APDUs the card
// given to tag answers (IdCardStandIn::card answers as an ID card). The host's NfcB is joined to it by the
// tests' shadow (ReaderLinks.NfcCard).
package com.ralvivan.standin;

import android.nfc.Tag;
import android.os.Bundle;

public final class NfcCardStandIn {

    private static final int NFC_B = 2;
    public static volatile Reader current;

    public interface Reader {
        byte[] answer(byte[] apdu);
    }

    public static Tag tag(Reader card) {
        current = card;
        return new Tag(new byte[]{1, 2, 3, 4}, new int[]{NFC_B}, new Bundle[]{new Bundle()}, 1, 0L, null);
    }
}
