package com.cyrelio.sdk.nfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.ReaderLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Kaer NFC read: a card is read only in a server session, and only from an NFC intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderLinks.NfcCard.class)
public class NfcReadClientTest {

    @Test
    public void readNeedsServerSessionAndNfcIntent() {
        NfcReadClient client = NfcReadClient.getInstance();
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, NfcCardStandIn.tag(apdu -> new byte[]{(byte) 0x90, 0}));
        assertEquals(7, client.readCardWithIntent(intent).retCode);
        assertEquals(210, client.readCardWithIntent(new Intent(Intent.ACTION_VIEW)).retCode);
    }
}
