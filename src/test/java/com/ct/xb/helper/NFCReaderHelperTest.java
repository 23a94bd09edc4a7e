package com.ct.xb.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;

import com.ralvivan.standin.ReaderLinks;
import cn.com.ralvivan.model.IdentityCardZ;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.DecodeServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The NFC read through the helper: the card's files go to the decode server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.NfcCard.class})
public class NFCReaderHelperTest {

    @Test
    public void readsCardFromTheTagThroughTheDecodeServer() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        try {
            Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                    NfcCardStandIn.tag(new IdCardStandIn("张三", "1", "01", "19900102", "北京市", "110101199001021234", "东城分局",
                            "20200101", "20400101")::card));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NFCReaderHelper helper = new NFCReaderHelper(activity, new Handler(Looper.getMainLooper()));
            helper.setServerAddress("localhost");
            helper.setServerPort(decoder.getPort());
            assertTrue(helper.isNFC(intent));
            IdentityCardZ card = new ObjectMapper().readValue(helper.readCardWithIntent(intent), IdentityCardZ.class);
            assertEquals("张三", card.name);
            assertEquals("110101199001021234", card.cardNo);

            // without NFC on the phone the read can't start
            assertFalse(helper.EnableSystemNFCMessage());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("NFC"));
        } finally {
            decoder.close();
        }
    }
}
