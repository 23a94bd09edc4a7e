package com.cyrelio.sdk.nfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dorroro.standin.IdCardStandIn;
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
                .putExtra(NfcAdapter.EXTRA_TAG, NfcCardStandIn.tag(new IdCardStandIn("张三", "1", "01", "19900102", "北京市",
                        "110101199001021234", "东城分局", "20200101", "20400101")::card));
        assertEquals(7, client.readCardWithIntent(intent).retCode);
        assertEquals(210, client.readCardWithIntent(new Intent(Intent.ACTION_VIEW)).retCode);
    }
}
