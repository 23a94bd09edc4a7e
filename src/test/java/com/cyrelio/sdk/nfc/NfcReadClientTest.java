package com.cyrelio.sdk.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcB;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.ReaderLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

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

    /** The foreground dispatch asks for the tech-discovered intents of NfcB tags, as an ID card is. */
    @Test
    public void dispatchTakesIdCardTags() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(host);
        shadowOf(adapter).setEnabled(true);
        assertTrue(NfcReadClient.getInstance().enableDispatch(host));
        IntentFilter[] filters = shadowOf(adapter).getFilters();
        assertEquals(1, filters.length);
        assertTrue(filters[0].matchAction(NfcAdapter.ACTION_TECH_DISCOVERED));
        assertArrayEquals(new String[][] {{NfcB.class.getName()}}, shadowOf(adapter).getTechLists());
    }
}
