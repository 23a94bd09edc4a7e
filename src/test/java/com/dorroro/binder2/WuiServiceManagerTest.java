package com.dorroro.binder2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dorroro.api2.Alignment;
import com.dorroro.api2.ConnectionListener;
import com.dorroro.api2.FlagsControl;
import com.dorroro.api2.FontStyle;
import com.dorroro.api2.ImageSize;
import com.dorroro.api2.ItemKind;
import com.dorroro.api2.PlayableKind;
import com.dorroro.api2.PlaybackControl;
import com.dorroro.api2.TextDrawControl;
import com.dorroro.api2.TextSize;
import com.dorroro.api2.TextStyle;
import com.dorroro.api2.Transport;
import com.dorroro.bizinvoke.InvokeRequest;
import com.dorroro.bizinvoke.InvokeResponse;
import com.dorroro.nfc.ICard;
import com.dorroro.nfc.INfcService;
import com.dorroro.nfc.NfcServiceStub;
import com.dorroro.nfc.SniffingCallbackStub;
import com.dorroro.remote2.PushCallbackStub;
import com.dorroro.remote2.WuiHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WuiServiceManagerTest {
    private final List<String> events = new ArrayList<>();
    private WuiHost host;
    private WuiServiceManager manager;

    @Before
    public void connect() {
        host = WuiHost.publish();
        manager = (WuiServiceManager) WuiServiceManager.getInstance();
        manager.init();
        manager.bind(RuntimeEnvironment.getApplication(), new ConnectionListener() {
            public void onError(String message) {
                events.add("error " + message);
            }

            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onConnected() {
                events.add("connected");
            }
        });
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsToTheWuiServiceAndReportsWhatItLacks() throws Exception {
        assertEquals(Arrays.asList("connected"), events);
        assertTrue(manager.isServiceAlive());
        assertEquals(WuiHost.VERSION, manager.getVersion());
        assertTrue(manager.getAvailableItems().contains("service_print"));
        Notification notification = new Notification();
        manager.notifyUser(7, notification);
        assertNotNull(host.notifications.get(7));

        host.removeService("service_scan");
        manager.getRegistry();
        idle();
        assertEquals("error 不支持 Scanner能力！", events.get(events.size() - 1));
        manager.notifyUser(8, null);
        idle();
        assertEquals("error 通知不能为null！", events.get(events.size() - 1));
    }

    @Test
    public void printsTextAndReportsTheJobsOutcome() throws Exception {
        TextDrawControl printer = manager.getTextRenderer();
        printer.setTextListener((index, value) -> events.add(index + " " + value));
        printer.setText("商户名称 TEST");
        printer.drawText("合计 12.00", ItemKind.values()[0], ImageSize.values()[0], FontStyle.values()[0], Alignment.RIGHT);
        printer.flush();
        idle();
        assertEquals(Arrays.asList("商户名称 TEST", "合计 12.00"), host.printer.paper);
        assertEquals("1 null", events.get(events.size() - 1));
        assertTrue(host.printer.registered.contains(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(2, printer.getLineCount());

        host.printer.hasPaper = false;
        byte[] status = new byte[1];
        assertEquals(1, printer.readBuffer(status, 1));
        assertArrayEquals(new byte[]{1}, status);
        printer.setText("second copy");
        printer.flush();
        idle();
        assertEquals("0 打印机缺纸", events.get(events.size() - 1));
        assertEquals(2, host.printer.paper.size());

        printer.drawText(null, ItemKind.values()[0], ImageSize.values()[0], FontStyle.values()[0], Alignment.LEFT);
        idle();
        assertEquals("0 打印内容为空！ ", events.get(events.size() - 1));

        PlaybackControl lattice = manager.getPlaybackControl();
        lattice.drawStyledText("订单 0001", PlayableKind.values()[0], TextSize.values()[1], TextStyle.values()[0]);
        assertArrayEquals(new int[]{7 * 16, 16}, lattice.measureText("订单 0001", PlayableKind.values()[0], TextSize.values()[1], TextStyle.values()[0]));
        lattice.start();
        assertEquals(Arrays.asList("订单 0001"), host.latticePrinter.paper);
    }

    @Test
    public void readsTheTracksOfASwipedCard() throws Exception {
        String track1 = "6222021234567890123=4912";
        String track2 = "6222021234567890123=49121010000";
        String track3 = "996222021234567890123=1561560500050006001013777777000000000000000003000000214=000000000000=000000000000";
        com.dorroro.api2.MetadataProvider reader = manager.getMetadata();
        assertNull(reader.getData());
        host.magnetic.swipe(track1, track2, track3);
        assertArrayEquals(new String[]{track1, track2, track3}, reader.getAllNames());
        host.magnetic.swipe(null, track2, null);
        assertEquals(track2, reader.getName3());
        host.magnetic.swipe("A1", track2, null);
        assertArrayEquals(new String[]{"A1", track2, null}, reader.getNames((byte) 3));
        reader.release();
        assertNull(host.magnetic.owner);
    }

    @Test
    public void exchangesApdusWithThePsamCard() {
        Transport psam = manager.getTransport();
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, psam.encode(new byte[]{0, (byte) 0xA4, 4, 0, 2, 0x3F, 0}).getData());
        byte[] challenge = psam.encode(new byte[]{0, (byte) 0x84, 0, 0, 8}).getData();
        assertEquals(10, challenge.length);
        assertEquals((byte) 0x90, challenge[8]);
        assertNull(psam.encode(null));
        psam.release();
        assertArrayEquals(new byte[]{0x69, (byte) 0x85}, psam.encode(new byte[]{0, (byte) 0xA4, 4, 0}).getData());
        psam.reset();
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, psam.encode(new byte[]{0, (byte) 0xA4, 4, 0}).getData());
    }

    @Test
    public void scansSoundsAndPhotographs() throws Exception {
        manager.getRegistry().register(5000, (code, message) -> events.add("scan " + code + " " + message));
        assertTrue(host.scanner.show("6901234567892"));
        idle();
        assertEquals("scan 1 6901234567892", events.get(events.size() - 1));
        assertFalse(host.scanner.show("again"));

        com.dorroro.api2.PlayerControl sonar = manager.getPlayerControl();
        sonar.setDataListener(data -> events.add("sonar " + new String(data)));
        sonar.play();
        sonar.write("pay 12.00".getBytes());
        idle();
        assertEquals("sonar pay 12.00", events.get(events.size() - 1));
        sonar.pause();
        sonar.write("unheard".getBytes());
        idle();
        assertEquals("sonar pay 12.00", events.get(events.size() - 1));

        com.dorroro.api2.ToggleControl camera = manager.getToggle();
        final byte[][] photo = new byte[1][];
        camera.setCallback((code, data, message) -> {
            events.add("photo " + code);
            photo[0] = data;
        });
        camera.setVisible(true);
        idle();
        assertEquals("photo 0", events.get(events.size() - 1));
        camera.setEnabled(true);
        camera.setVisible(true);
        idle();
        assertEquals("photo 1", events.get(events.size() - 1));
        assertEquals(16, BitmapFactory.decodeByteArray(photo[0], 0, photo[0].length).getWidth());
    }

    @Test
    public void reportsACardPlacedInTheNfcFieldUntilSniffingStops() throws Exception {
        INfcService nfc = NfcServiceStub.asInterface(manager.getWuiService().getService("service_nfc"));
        List<ICard> cards = new ArrayList<>();
        nfc.startSniffing(new SniffingCallbackStub() {
            public void onCard(ICard card) {
                cards.add(card);
            }
        });
        assertTrue(host.nfc.place(new byte[]{0x12, 0x34, 0x56, 0x78}, new byte[16]));
        ICard card = cards.get(0);
        assertEquals(1, card.getStatus());
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, card.readData(0));
        card.writeData(1, new byte[]{9, 9});
        assertArrayEquals(new byte[]{9, 9}, card.readData(1));

        nfc.startSniffing(null);
        assertFalse(host.nfc.place(new byte[]{1}));
        assertEquals(1, cards.size());
        assertEquals(0, card.getStatus());
        assertNull(card.readData(0));
    }

    @Test
    public void beepsAndLightsTheLeds() {
        com.dorroro.api2.ViewControl beeper = manager.getViewControl();
        beeper.setSize(200, 100);
        assertTrue(host.beeper.sounding);
        assertEquals(200, host.beeper.timeOn);
        beeper.refresh();
        assertFalse(host.beeper.sounding);

        FlagsControl leds = manager.getFlags();
        leds.setFlag(FlagsControl.FLAG_A | FlagsControl.FLAG_C, true);
        assertEquals(144, host.leds.lit);
        leds.setFlag(FlagsControl.FLAG_A, false);
        assertEquals(FlagsControl.FLAG_C, host.leds.lit);
        assertTrue(leds.testFlags(FlagsControl.FLAG_B, 100, 100));
        assertFalse(leds.testFlags(1, 100, 100));
    }

    @Test
    public void asksTheAuthorizationService() throws Exception {
        host.authorization.installed.add("wx123");
        host.authorization.access.put("key-1", Arrays.asList("pay"));
        host.authorization.info.put("sn", "WP0001");
        com.dorroro.api2.ShareService auth = manager.getShareService();
        auth.setCallback(value -> events.add("auth " + value));
        assertTrue(auth.isReady());
        assertTrue(auth.isInstalled("wx123"));
        assertFalse(auth.isInstalled("qq"));
        assertTrue(auth.hasAccess("key-1", "pay"));
        assertFalse(auth.hasAccess("key-1", "refund"));
        assertTrue(auth.updateItem("sn", "WP0002"));
        assertFalse(auth.updateItem("model", "x"));
        JSONObject info = auth.getInfo();
        assertEquals("WP0002", info.getString("sn"));
        auth.sendMessage("hello", "wx123", "com.example");
        idle();
        assertEquals("auth 1", events.get(events.size() - 1));
        assertEquals(Arrays.asList("wx123:hello"), host.authorization.messages);
    }

    @Test
    public void carriesBusinessRequestsMessagesAndRecords() throws Exception {
        host.bizInvoke.values.put("goods/sku1", "12.00".getBytes("UTF-8"));
        host.bizInvoke.allowed.put("refund", "on");
        com.dorroro.api2.RequestHandler invoker = manager.getRequestHandler();
        invoker.setResponseListener(new com.dorroro.api2.DataCallback() {
            public void onBytes(String table, String key, byte[] data) {
                events.add("event " + table + " " + key + " " + new String(data));
            }

            public void onStatus(boolean success, String message) {
                events.add("status " + success);
            }
        });
        idle();
        assertEquals("status true", events.get(events.size() - 1));
        InvokeResponse found = invoker.handleQuery(new InvokeRequest("goods", "sku1", null));
        assertEquals(0, found.getCode());
        assertEquals("12.00", new String(found.getData(), "UTF-8"));
        assertEquals(1, invoker.handleQuery(new InvokeRequest("goods", "sku2", null)).getCode());
        assertTrue(invoker.checkValue("refund", "on"));
        assertFalse(invoker.checkValue("refund", "off"));
        invoker.storeValue("orders", "{\"id\":1}");
        assertEquals("{\"id\":1}", new String(host.bizInvoke.values.get("orders/" + manager.getPackageName()), "UTF-8"));
        host.bizInvoke.report("com.other", "orders", "{\"id\":2}");
        idle();
        assertEquals("event orders com.other {\"id\":2}", events.get(events.size() - 1));
        assertEquals(3, manager.getRequestSender().send("log", new byte[]{1, 2, 3}));

        com.dorroro.api2.ResponseRegistry channel = manager.getResponses();
        channel.setHandler(text -> events.add("push " + text));
        final List<String> heard = new ArrayList<>();
        com.dorroro.api2.PairCallback reply = new com.dorroro.api2.PairCallback() {
            public void onFirst(String value) {
                events.add("sent " + value);
            }

            public void onSecond(String value) {
                events.add("failed " + value);
            }
        };
        channel.register("nobody listens", reply);
        idle();
        assertEquals("failed no receiver", events.get(events.size() - 1));
        host.bizChannel.register("com.other", new PushCallbackStub() {
            public void deliverPush(byte[] data) {
                heard.add(new String(data));
            }
        });
        channel.register("hello", reply);
        idle();
        assertEquals(Arrays.asList("hello"), heard);
        assertEquals("sent {\"delivered\":1}", events.get(events.size() - 1));
        host.bizChannel.send("com.other", "hi".getBytes("UTF-8"), null);
        idle();
        assertEquals("push hi", events.get(events.size() - 1));

        Map<String, String> waiting = new HashMap<>();
        waiting.put("amount", "88.80");
        host.bizProvider.uploadRecord(2, "refund", waiting, manager.getPackageName(), "WPOS-9");
        com.dorroro.api2.PluginService provider = manager.getPluginService();
        provider.setListener(new com.dorroro.api2.ListCallback() {
            public void onList(List items, int count) {
                events.add("records " + items.size() + " " + count + " " + ((Map) items.get(0)).get("amount"));
            }

            public void onMessage(String message) {
                events.add("message " + message);
            }
        });
        idle();
        assertEquals("handed over on the first registration", "records 1 0 88.80", events.get(events.size() - 1));
        provider.setState(3);
        Map<String, String> record = new HashMap<>();
        record.put("amount", "12.00");
        provider.invoke(1, "sale", record, "WPOS-3");
        idle();
        assertEquals("records 1 3 12.00", events.get(events.size() - 1));
        provider.release();
        idle();
        assertEquals("message cancelled", events.get(events.size() - 1));
    }
}
