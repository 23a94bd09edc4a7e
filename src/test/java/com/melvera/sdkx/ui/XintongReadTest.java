package com.melvera.sdkx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.melvera.driver.idcard.IdCard;
import com.melvera.sdkx.R;
import com.melvera.sdkx.base.App;
import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;
import com.ralvivan.standin.DecodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Bluetooth reading with a Xintong (ST710) reader, its card decoded by the Xintong server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class XintongReadTest {

    private static void put(byte[] block, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }

    @Test
    public void readsCardFromXintongReader() throws Exception {
        byte[] text = new byte[256];
        put(text, 0, "李四");
        put(text, 30, "2");
        put(text, 32, "01");
        put(text, 36, "19900102");
        put(text, 52, "北京市东城区一号");
        put(text, 122, "110101199001021245");
        put(text, 158, "北京市公安局");
        put(text, 188, "20200101");
        put(text, 204, "20400101");
        byte[] wlt = new byte[1024];
        Arrays.fill(wlt, (byte) 0x57);
        byte[][] files = {new byte[320], text, wlt, new byte[1024]};
        SppStandIn.attach(command -> {
            for (int i = 0; i < IdCardParser.readBlockPrefixes.length; i++) {
                byte[] prefix = IdCardParser.readBlockPrefixes[i];
                if (command.length >= 2 + prefix.length
                        && Arrays.equals(Arrays.copyOfRange(command, 2, 2 + prefix.length), prefix)) {
                    return IdCardParser.wrapWithHeader(files[i]);
                }
            }
            return null;
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DecodeServer server = new DecodeServer(0);
        server.start();
        try {
            App.setApplication(Robolectric.buildActivity(Activity.class).setup().get());
            App.setNfcWay(App.NFC_BLUETOOTH);
            App.setNfcVendorIp("127.0.0.1", App.NFC_VENDOR_XINTONG);
            App.setNfcVendorPort(String.valueOf(server.getPort()), App.NFC_VENDOR_XINTONG);

            BluetoothActivity bt = Robolectric.buildActivity(BluetoothActivity.class, new Intent()).setup().get();
            App.setLastBTMac("00:11:22:33:44:55");
            App.setLastBTName("ST710-01");
            bt.findViewById(R.id.read).performClick();
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(bt).peekNextStartedActivity() == null) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(App.NFC_VENDOR_XINTONG, App.getNfcVendor());
            Intent result = shadowOf(bt).getNextStartedActivity();
            assertEquals(ReadResultActivity.class.getName(), result.getComponent().getClassName());
            IdCard card = (IdCard) result.getSerializableExtra("id");
            assertEquals("李四", card.getName());
            assertEquals("女", card.getSex());
            assertEquals("110101199001021245", card.getCardNo());
            assertTrue(card.getAvatar().length > 0);
        } finally {
            server.close();
        }
    }
}
