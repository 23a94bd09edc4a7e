package com.melvera.sdkx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.branono.standin.ReaderServerStandIn;
import com.melvera.driver.idcard.IdCard;
import com.melvera.sdkx.R;
import com.melvera.sdkx.base.App;
import com.renletro.reader.ReaderManagerService;
import com.branono.standin.ReaderDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.UUID;

/** Bluetooth reading with a Senrui reader, its card decoded by the Senrui server. */
@RunWith(RobolectricTestRunner.class)
public class SenruiReadTest {
    private static final String MAC = "00:11:22:33:44:66";

    @Test
    public void readsCardFromSenruiReader() throws Exception {
        ReaderServerStandIn decoder = new ReaderServerStandIn(0);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            ShadowBluetoothSocket shadow = shadowOf(socket);
            new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{1, 2}, "吴九", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X", "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"))
                    .serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            App.setApplication(Robolectric.buildActivity(Activity.class).setup().get());
            App.setNfcWay(App.NFC_BLUETOOTH);
            App.setNfcVendorIp("127.0.0.1", App.NFC_VENDOR_SENRUI);
            App.setNfcVendorPort(String.valueOf(decoder.getPort()), App.NFC_VENDOR_SENRUI);

            BluetoothActivity bt = Robolectric.buildActivity(BluetoothActivity.class, new Intent()).setup().get();
            App.setLastBTMac(MAC);
            App.setLastBTName("SR-01");
            bt.findViewById(R.id.read).performClick();
            long end = System.currentTimeMillis() + 15000;
            while (shadowOf(bt).peekNextStartedActivity() == null) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(App.NFC_VENDOR_SENRUI, App.getNfcVendor());
            Intent result = shadowOf(bt).getNextStartedActivity();
            assertEquals(ReadResultActivity.class.getName(), result.getComponent().getClassName());
            IdCard card = (IdCard) result.getSerializableExtra("id");
            assertEquals("吴九", card.getName());
            assertEquals("11010119900102001X", card.getCardNo());
        } finally {
            ReaderManagerService.stopServer();
            decoder.close();
        }
    }
}
