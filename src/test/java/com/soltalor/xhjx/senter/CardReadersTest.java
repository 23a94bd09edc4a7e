package com.soltalor.xhjx.senter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BTDeviceFragment;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID-card readers of xhjx: picking the Bluetooth reader, reading a card over Bluetooth and
 * over NFC, and the reader's error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReadersTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String CARD = "{\"name\":\"张三\",\"gender\":\"男\",\"ethnicity\":\"汉\",\"birth\":\"19900101\","
            + "\"address\":\"北京市东城区\",\"cardNo\":\"110101199001011234\",\"authority\":\"北京市公安局\","
            + "\"period\":\"20200101-20300101\"}";

    private Application app;

    @Before
    public void grantBluetooth() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @Test
    public void deviceListHandsPickedReaderBack() {
        ActivityController<BTDeviceActivity> controller = Robolectric.buildActivity(BTDeviceActivity.class).setup();
        BTDeviceActivity activity = controller.get();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("SR-reader");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = find(activity.getWindow().getDecorView(), ExpandableListView.class);
        // a paired reader is listed first, in group 0
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, child, 0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MAC, result.getStringExtra(BTDeviceFragment.EXTRA_DEVICE_ADDRESS));
        assertEquals("SR-reader", result.getStringExtra(BTDeviceFragment.EXTRA_DEVICE_NAME));
    }

    @Test
    public void bluetoothReadShowsCardAndAppliesIt() throws Exception {
        BluetoothSocket socket = readerAnswers(CARD);
        BTReadActivity activity = Robolectric.buildActivity(BTReadActivity.class).setup().get();
        View read = activity.findViewById(R.id.bRead);
        read.performClick();
        TextView name = activity.findViewById(R.id.tvName);
        waitFor(() -> name.getText().toString().contains("张三"));

        assertEquals("公安身份号码：110101199001011234", text(activity, R.id.tvCode));
        assertEquals("有效期限：20200101-20300101", text(activity, R.id.tvDate));
        BufferedReader sent = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8));
        assertEquals("READ", sent.readLine());

        read.performClick();
        IdCardBean card = (IdCardBean) shadowOf(activity).getResultIntent().getSerializableExtra("idcard");
        assertEquals("110101199001011234", card.getCardNo());
        assertEquals("男", card.getSex());
        assertEquals("Bluetooth" + MAC, card.getDeviceMac());
        assertEquals("1", card.getIfReadCard());
    }

    @Test
    public void bluetoothReaderErrorCodeShowsItsTip() throws Exception {
        readerAnswers("3");
        BTReadActivity activity = Robolectric.buildActivity(BTReadActivity.class).setup().get();
        activity.findViewById(R.id.bRead).performClick();
        waitFor(() -> "网络超时!".equals(text(activity, R.id.tvTip)));
        assertEquals("开始读取", text(activity, R.id.bRead));
        assertTrue(activity.findViewById(R.id.bRead).isEnabled());
    }

    @Test
    public void nfcReadShowsCardFromTag() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<NFCReadActivity> controller = Robolectric.buildActivity(NFCReadActivity.class).setup();
        NdefRecord record = NdefRecord.createMime("application/json", CARD.getBytes(StandardCharsets.UTF_8));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(record)}));
        NFCReadActivity activity = controller.get();
        waitFor(() -> text(activity, R.id.tvName).contains("张三"));
        assertEquals("住址：北京市东城区", text(activity, R.id.tvAddr));

        activity.findViewById(R.id.bRead).performClick();
        IdCardBean card = (IdCardBean) shadowOf(activity).getResultIntent().getSerializableExtra("idcard");
        assertEquals("张三", card.getName());
    }

    /** Stores the chosen reader and makes it answer one read with the given line. */
    private BluetoothSocket readerAnswers(String line) throws Exception {
        app.getSharedPreferences("sp_blue_device", Context.MODE_PRIVATE).edit()
                .putString("name", "SR-reader").putString("address", MAC).commit();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(SPP);
        shadowOf(socket).getInputStreamFeeder().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        return socket;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }
}
