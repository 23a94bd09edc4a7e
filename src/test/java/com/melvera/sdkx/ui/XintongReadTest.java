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
import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;
import com.ralvivan.standin.DecodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bluetooth reading with a Xintong (ST710) reader, its card decoded by the Xintong server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.Device.class, ReaderLinks.Socket.class})
public class XintongReadTest {

    @Test
    public void readsCardFromXintongReader() throws Exception {
        SppStandIn.attach(new IdCardStandIn("李四", "2", "01", "19900102", "北京市东城区一号", "110101199001021245",
                "北京市公安局", "20200101", "20400101")::st710);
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
