package com.soltalor.xhjx.senter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorroro.standin.IdCardStandIn;
import com.dorroro.standin.SamServer;
import com.ralvivan.standin.ReaderLinks;
import com.ralvivan.standin.SppStandIn;
import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.bluetooth.BTReadFragment;
import com.soltalor.xhjx.senter.bluetooth.BTReaderHelper;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BTDeviceFragment;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadFragment;
import com.soltalor.xhjx.senter.nfc.NFCReaderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID-card readers of xhjx: picking the Bluetooth reader, reading a card over Bluetooth and
 * over NFC through the SAM server, and the reader's error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinks.NfcCard.class, ReaderLinks.Device.class, ReaderLinks.Socket.class, ReaderLinks.Adapter.class,
        ReaderLinks.RealSleep.class})
public class CardReadersTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final IdCardStandIn idCard = new IdCardStandIn("张三", "1", "01", "19900102", "北京市东城区", "110101199001021234", "东城分局", "20200101", "20400101");
    private Application app;
    private SamServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.READ_PHONE_STATE);
        server = new SamServer(0, "05010000-20261217-0000000001");
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void deviceListHandsPickedReaderBack() {
        // a reader paired with the phone answers the screen's discovery
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("SR-reader");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        ActivityController<BTDeviceActivity> controller = Robolectric.buildActivity(BTDeviceActivity.class).setup();
        BTDeviceActivity activity = controller.get();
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
        SppStandIn.attach(idCard::reader);
        BTReadActivity activity = startBluetoothRead(server.getPort());
        TextView name = activity.findViewById(R.id.tvName);
        waitFor(() -> name.getText().toString().contains("张三"));

        assertEquals("公安身份号码：110101199001021234", text(activity, R.id.tvCode));
        assertEquals("有效期限：2020.01.01-2040.01.01", text(activity, R.id.tvDate));

        activity.findViewById(R.id.bRead).performClick();
        IdCardBean card = (IdCardBean) shadowOf(activity).getResultIntent().getSerializableExtra("idcard");
        assertEquals("110101199001021234", card.getCardNo());
        assertEquals("男", card.getSex());
        assertEquals("Bluetooth" + MAC, card.getDeviceMac());
        assertEquals("1", card.getIfReadCard());
    }

    @Test
    public void bluetoothReaderErrorCodeShowsItsTip() throws Exception {
        // the SAM server can't be reached: code -1
        SppStandIn.attach(idCard::reader);
        int closedPort = server.getPort();
        server.close();
        BTReadActivity activity = startBluetoothRead(closedPort);
        waitFor(() -> "服务器连接失败!".equals(text(activity, R.id.tvTip)));
        assertEquals("开始读取", text(activity, R.id.bRead));
        assertTrue(activity.findViewById(R.id.bRead).isEnabled());
    }

    @Test
    public void nfcReadShowsCardFromTag() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<NFCReadActivity> controller = Robolectric.buildActivity(NFCReadActivity.class).setup();
        NFCReadActivity activity = controller.get();
        NFCReaderHelper helper = (NFCReaderHelper) field(NFCReadFragment.class, "nfcReaderHelper")
                .get(activity.getSupportFragmentManager().findFragmentByTag(NFCReadFragment.TAG));
        helper.setServerAddress("127.0.0.1");
        helper.setServerPort(server.getPort());
        // no fingerprint on this card
        Arrays.fill(idCard.files[3], (byte) 0);
        controller.newIntent(idCard.inField(2));
        waitFor(() -> text(activity, R.id.tvName).contains("张三"));
        assertEquals("住址：北京市东城区", text(activity, R.id.tvAddr).trim());

        activity.findViewById(R.id.bRead).performClick();
        IdCardBean card = (IdCardBean) shadowOf(activity).getResultIntent().getSerializableExtra("idcard");
        assertEquals("110101199001021234", card.getCardNo());
    }

    @Test
    public void readScreensKeepOneReaderWhenRecreated() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        for (Class<? extends FragmentActivity> type : Arrays.asList(NFCReadActivity.class, BTReadActivity.class)) {
            // a rotation: the activity is made anew with the fragment it had
            FragmentActivity activity = Robolectric.buildActivity(type).setup().recreate().get();
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildCount());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(activity, ((CardReadFragment) fragment).listener);
            }
        }
    }

    /** Opens the Bluetooth read screen on the stored reader, its helper pointed at the SAM server's port here, and reads. */
    private BTReadActivity startBluetoothRead(int port) throws Exception {
        app.getSharedPreferences("sp_blue_device", Context.MODE_PRIVATE).edit()
                .putString("name", "SR-reader").putString("address", MAC).commit();
        BTReadActivity activity = Robolectric.buildActivity(BTReadActivity.class).setup().get();
        BTReadFragment fragment = (BTReadFragment) activity.getSupportFragmentManager().findFragmentByTag(BTReadFragment.TAG);
        BTReaderHelper helper = new BTReaderHelper(activity, fragment.handler);
        helper.setServerAddress("127.0.0.1");
        helper.setServerPort(port);
        field(BTReadFragment.class, "btReaderHelper").set(fragment, helper);
        activity.findViewById(R.id.bRead).performClick();
        return activity;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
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
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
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
