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

import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.DecodeServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The NFC read through the helper: the card's files go to the decode server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.NfcCard.class})
public class NFCReaderHelperTest {

    private static void put(byte[] block, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }

    @Test
    public void readsCardFromTheTagThroughTheDecodeServer() throws Exception {
        DecodeServer decoder = new DecodeServer(0);
        decoder.start();
        try {
            byte[] text = new byte[256];
            put(text, 0, "张三");
            put(text, 122, "110101199001021234");
            final byte[][] files = {new byte[320], text, new byte[1024], new byte[1024]};
            Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                    NfcCardStandIn.tag(apdu -> {
                        for (int i = 0; i < IdCardParser.readBlockCommands.length; i++) {
                            if (Arrays.equals(apdu, IdCardParser.readBlockCommands[i])) {
                                return files[i];
                            }
                        }
                        return new byte[]{0x6A, (byte) 0x82};
                    }));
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
