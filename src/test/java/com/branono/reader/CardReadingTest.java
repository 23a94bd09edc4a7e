package com.branono.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.protocol.Frame;
import com.branono.standin.ReaderDeviceStandIn;
import com.branono.standin.ReaderServerStandIn;
import com.dorroro.demo.DemoProgramsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardReadingTest {
    private static final String MAC = "00:11:22:33:44:55";
    private ReaderServerStandIn server;
    private final List<IdentityCardZ> cards = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    private final IdentityListener listener = new IdentityListener() {
        @Override
        public void onNetDelayChange(long delay) {
        }

        @Override
        public void idInfo(IdentityCardZ card) {
            cards.add(card);
        }

        @Override
        public void idInfoText(byte[] idInfoText) {
        }

        @Override
        public void idImage(byte[] photo) {
        }
    };

    private final StateListener stateListener = new StateListener() {
        @Override
        public void stateChanged(int state) {
            synchronized (states) {
                states.add(state);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManager2.class, "instance", null);
        server = new ReaderServerStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ReaderConfig2 config(String account) {
        return new ReaderConfig2().setToken(account).setSecret("secret")
                .enqueue(new ReaderConfig().setAddress("127.0.0.1").setCount(server.getPort()));
    }

    private BluetoothReader3 connectBluetooth(ReaderDeviceStandIn card, String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(BtReaderDriver.SERIAL_UUID);
        ShadowBluetoothSocket shadow = shadowOf(socket);
        card.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        BluetoothReader3 reader = new BluetoothReader3(MAC, listener, stateListener, null, config(account));
        assertEquals(0, reader.connect(MAC));
        return reader;
    }

    private static ReaderDeviceStandIn zhangSan() throws IOException {
        return new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, ReaderDeviceStandIn.card(ReaderDeviceStandIn.RESIDENT,
                new byte[]{9, 8, 7}, "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X",
                "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"));
    }

    private void assertZhangSan(IdentityCardZ card) {
        assertEquals("张三", card.name);
        assertEquals("男", card.sex);
        assertEquals("汉族", card.ethnicity);
        assertEquals("1990年01月02日", card.birthPrim);
        assertEquals("11010119900102001X", card.cardNo);
        assertEquals("北京市公安局东城分局", card.authority);
        assertEquals("2010.01.02-2030.01.02", card.periodPrim);
        assertArrayEquals(new byte[]{9, 8, 7}, card.avatar);
    }

    @Test
    public void bluetoothReaderReadsCardDecodedByServer() throws Exception {
        BluetoothReader3 reader = connectBluetooth(zhangSan(), "account");

        assertEquals(0, reader.readWithTimeout(20000));
        assertEquals(1, cards.size());
        assertZhangSan(cards.get(0));
        synchronized (states) {
            assertEquals(true, states.contains(16));
        }
    }

    @Test
    public void bluetoothReadEndsWhenServerRefusesLogin() throws Exception {
        BluetoothReader3 reader = connectBluetooth(zhangSan(), "");

        assertEquals(-11, reader.readWithTimeout(20000));
        assertEquals(0, cards.size());
    }

    @Test
    public void bluetoothReadIsNotWrittenToTheLog() throws Exception {
        BluetoothReader3 reader = connectBluetooth(zhangSan(), "china_mobile");
        assertFalse(DemoProgramsTest.output(() -> reader.readWithTimeout(20000)).contains(new String("11010119900102001X".getBytes("UTF-16LE"), "UTF-8")));
    }

    @Test
    public void telecomReadEndsAtOnceWhenKeyServerGivesNoKey() throws Exception {
        java.net.ServerSocket keyServer = new java.net.ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) {
                    keyServer.accept().close();
                }
            } catch (IOException e) {
                // closed at the end of the test
            }
        }).start();
        BluetoothReader3 reader = connectBluetooth(zhangSan(), "china_telecom");
        reader.config.getQueue().get(0).setCount(keyServer.getLocalPort());

        long start = System.currentTimeMillis();
        assertEquals(-13, reader.readWithTimeout(20000));
        assertTrue(System.currentTimeMillis() - start < 10000);
        keyServer.close();
    }

    @Test
    public void telecomReadEndsWithoutKeyWhenKeyServerIsUnreachable() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        BluetoothReader3 reader = connectBluetooth(zhangSan(), "china_telecom");
        reader.config.getQueue().get(0).setCount(closed.getLocalPort());

        assertEquals(-13, reader.readWithTimeout(20000));
    }

    /** A driver on the card channel, with the server list fetched from the control server. */
    private BtReaderDriver channelDriver(ReaderDeviceStandIn card) {
        ReaderConfig2 config = config("account").setHost("127.0.0.1").setPort(server.getPort());
        BtReaderDriver driver = new BtReaderDriver(listener, stateListener, null, config, card);
        assertEquals(0, ReaderManager2.getInstance().fetchServerList(false));
        return driver;
    }

    @Test
    public void channelReaderReadsCard() throws Exception {
        BtReaderDriver driver = channelDriver(zhangSan());

        assertEquals(0, driver.readCard(20000));
        assertEquals(1, cards.size());
        assertZhangSan(cards.get(0));
    }

    @Test
    public void channelReadIsNotWrittenToTheLog() throws Exception {
        BtReaderDriver driver = new BtReaderDriver(listener, stateListener, null,
                config("china_mobile").setHost("127.0.0.1").setPort(server.getPort()), zhangSan());
        assertEquals(0, ReaderManager2.getInstance().fetchServerList(false));
        assertFalse(DemoProgramsTest.output(() -> driver.readCard(20000)).contains(new String("11010119900102001X".getBytes("UTF-16LE"), "UTF-8")));
    }

    @Test
    public void channelReaderReadsForeignersPermanentResidenceCard() throws Exception {
        int[] offsets = {0, 120, 122, 152, 158, 188, 204, 220, 236, 240, 248, 250};
        byte[] card = ReaderDeviceStandIn.card(offsets, new byte[1], "SMITH, JOHN", "1",
                "USA110090010180", "USA", "史密斯", "20190101", "20290101", "19800101", "01", "1100", "I");
        BtReaderDriver driver = channelDriver(new ReaderDeviceStandIn(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, card));

        assertEquals(0, driver.readCard(20000));
        IdentityCardZ read = cards.get(0);
        assertEquals("I", read.idType);
        assertEquals("SMITH, JOHN", read.englishName);
        assertEquals("史密斯", read.chineseName);
        assertEquals("USA", read.nationality);
        assertEquals("USA110090010180", read.cardNo);
        assertEquals("1980年01月01日", read.birthPrim);
        assertEquals("20290101", read.expiryDate);
    }

    @Test
    public void channelReadFailsWithoutCard() throws Exception {
        ReaderDeviceStandIn card = zhangSan();
        card.cardPresent = false;
        BtReaderDriver driver = channelDriver(card);

        assertEquals(-8, driver.readCard(20000));
        assertEquals(0, cards.size());
    }

    @Test
    public void serverListIsFetchedInBackgroundStoredAndReloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReaderManager2 manager = ReaderManager2.getInstance(app)
                .setConfig(config("account").setHost("127.0.0.1").setPort(server.getPort()));
        manager.start6();
        for (int i = 0; i < 100 && manager.getServers().isEmpty(); i++) {
            Thread.sleep(50);
        }
        manager.needsStart = true;
        synchronized (manager.monitor) {
            manager.monitor.notifyAll();
        }
        assertEquals(server.getPort(), ((ReaderConfig) manager.getServers().get(0)).getCount());

        ReflectionHelpers.setStaticField(ReaderManager2.class, "instance", null);
        ReaderManager2 reloaded = ReaderManager2.getInstance(app);
        reloaded.needsStart = false;
        reloaded.start6();
        assertEquals(server.getPort(), ((ReaderConfig) reloaded.getServers().get(0)).getCount());
    }

    @Test
    public void networkChangeRefreshesStaleServerList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReaderManager2 manager = ReaderManager2.getInstance(app).setConfig(config("account").setHost("127.0.0.1")
                .setPort(server.getPort()).addServer(new ReaderConfig().setAddress("127.0.0.2").setCount(1)));
        manager.updateInterval = Long.MAX_VALUE;
        manager.start6();
        Thread checkThread = ReflectionHelpers.getField(manager, "checkThread");
        for (int i = 0; i < 100 && checkThread.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ((ReaderConfig) manager.getServers().get(0)).getCount());

        manager.updateInterval = 0;
        app.sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && ((ReaderConfig) manager.getServers().get(0)).getCount() == 1; i++) {
            Thread.sleep(50);
        }
        manager.needsStart = true;
        synchronized (manager.monitor) {
            manager.monitor.notifyAll();
        }
        assertEquals(server.getPort(), ((ReaderConfig) manager.getServers().get(0)).getCount());
    }

    @Test
    public void serverCheckPutsUnreachableServerLast() throws Exception {
        ReaderManager2 manager = ReaderManager2.getInstance(RuntimeEnvironment.getApplication());
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ReaderConfig dead = new ReaderConfig().setAddress("127.0.0.1").setCount(closed.getLocalPort()).setTimeoutMs(closed.getLocalPort());
        ReaderConfig live = new ReaderConfig().setAddress("127.0.0.1").setCount(server.getPort()).setTimeoutMs(server.getPort());
        List<ReaderConfig> list = new ArrayList<>();
        list.add(dead);
        list.add(live);

        manager.testServers(list);

        assertEquals(live, list.get(0));
        assertEquals(Integer.MAX_VALUE, dead.getInterval());
    }

    @Test
    public void refusedAccountGetsNoServerList() throws Exception {
        ReaderManager2 manager = ReaderManager2.getInstance(RuntimeEnvironment.getApplication())
                .setConfig(config("").setHost("127.0.0.1").setPort(server.getPort()));

        assertEquals(-2, manager.fetchServerList(false));
        assertEquals(0, manager.getServers().size());
    }

    /** The USB reader's bulk endpoints: frames written in 64-byte packets are answered by the card reader. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowUsbReaderConnection {
        static ReaderDeviceStandIn card;
        private final ByteArrayOutputStream written = new ByteArrayOutputStream();
        private final ArrayDeque<byte[]> replies = new ArrayDeque<>();

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws Exception {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                written.write(buffer, 0, length);
                byte[] bytes = written.toByteArray();
                if (bytes.length >= 4 && bytes.length >= 5 + ((bytes[2] & 0xFF) | (bytes[3] & 0xFF) << 8)) {
                    Frame request = new Frame();
                    request.parse(bytes);
                    written.reset();
                    byte[] reply = card.answer(request).toBytes();
                    for (int i = 0; i < reply.length; i += 64) {
                        byte[] packet = new byte[64];
                        System.arraycopy(reply, i, packet, 0, Math.min(64, reply.length - i));
                        replies.add(packet);
                    }
                }
                return length;
            }
            byte[] packet = replies.poll();
            if (packet == null) {
                return -1;
            }
            System.arraycopy(packet, 0, buffer, 0, 64);
            return 64;
        }
    }

    @Test
    @Config(shadows = ShadowUsbReaderConnection.class)
    public void otgReaderReadsCard() throws Exception {
        ShadowUsbReaderConnection.card = zhangSan();
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", 3, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x02, 3, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2015, 0x0008, 0, 0, 0, "SUNRISE", "reader", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        OtgCardReader2 reader = new OtgCardReader2(app, listener, stateListener, null, config("account"));

        assertEquals(0, reader.openDevice());
        assertEquals(0, reader.readCardWithTimeout(20000));
        assertZhangSan(cards.get(0));
    }

    @Test
    public void readerLogIsWrittenToTheDaysFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(com.branono.logging.Logger2.class, "writerThread", null);
        Logger3.setLogTag("reader1");
        Logger3.log("打开身份证: 成功");

        File file = new File(Environment.getExternalStorageDirectory(), "sunrise/btreader/logs/reader1-"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        assertEquals(true, text.trim().endsWith(",打开身份证: 成功"));
    }
}
