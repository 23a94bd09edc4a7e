package com.dorroro.pboc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorroro.callback.IntentCallback;
import com.dorroro.config.EncodedCardData;
import com.dorroro.config.IssuerResponse;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.HexUtil;
import com.dorroro.verify.NativeVerifier;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreService;
import com.pos.sdk.emvcore.PosTermInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A contact (PBOC) and a contactless (qPBOC) sale from card detection to their results, on a
 * terminal EMV kernel (stubs/) holding one UnionPay card.
 */
@RunWith(RobolectricTestRunner.class)
public class PbocFlowsTest {
    /** The card on the terminal's EMV kernel (stubs/): its data by tag and its tracks. */
    static void unionPayCard(PosEmvCoreService kernel) {
        String[] tags = {"4F", "A000000333010101", "84", "A000000333010101", "5A", "6212345678901234", "5F24", "251231",
                "5F34", "01", "57", "6212345678901234D2512201", "9F26", "1122334455667788", "9F27", "80",
                "9F10", "07010103A00000", "9F37", "12345678", "9F36", "001A", "95", "0000048000", "9B", "E800",
                "9A", "251217", "9C", "00", "9F02", "000000000100", "5F2A", "0156", "82", "7C00", "9F1A", "0156",
                "9F33", "E0E9C8"};
        kernel.tags.clear();
        for (int i = 0; i < tags.length; i += 2) {
            kernel.tags.put(Integer.parseInt(tags[i], 16), HexUtil.hexToBytes(tags[i + 1]));
        }
        kernel.tracks.put(1, "B6212345678901234^ZHANG/SAN^2512".getBytes());
        kernel.tracks.put(2, "6212345678901234=2512201123".getBytes());
        kernel.selectApp = 0;
        kernel.qpbocTrans = 1;
        kernel.readyApps = null;
        kernel.arpc = kernel.script = null;
        kernel.termInfo = new PosTermInfo();
    }

    /** The page's callback: every result the flows notify, in arrival order. */
    static class Page implements IntentCallback {
        final List<String> events = new CopyOnWriteArrayList<>();
        final Map<String, Intent> intents = new HashMap<>();

        void add(String event, Intent intent) {
            if (intent != null) {
                intents.put(event, intent);
            }
            events.add(event);
        }

        Intent await(String event) throws InterruptedException {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (!events.contains(event) && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(event + " in " + events, events.contains(event));
            return intents.get(event);
        }

        public void onActivityResult(int code, Intent intent) { add("card " + code, intent); }
        public void onCancel(Intent intent) { add("records", intent); }
        public void onDismiss(Intent intent) { add("balance", intent); }
        public void onIntent(Intent intent) { add("code " + intent.getIntExtra("code", 0), intent); }
        public void onLaunch(Intent intent) { add("online", intent); }
        public void onList(List list) { add("apps " + list, null); }
        public void onNewIntent(Intent intent) { add("card data", intent); }
        public void onPair(String first, String second) { add("check " + first, null); }
        public void onResultIntent(int code, Intent intent) { add("result " + code, intent); }
        public void onStart() { add("start", null); }
        public void onState(boolean online, int tries) { add("pin " + online, null); }
        public void onStop() { add("amount refused", null); }
    }

    private final PosEmvCoreService kernel = PosEmvCoreService.getDefault();
    private final Page page = new Page();
    private ConfigManager config;

    @Before
    public void terminal() throws Exception {
        unionPayCard(kernel);
        NativeVerifier.getInstance().init();
        config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        ResultNotifier.getInstance().setListener(page);
        CardService.cardHandled = false;
    }

    /** The page's sale: detection started, then the kernel finds the card on the given reader. */
    private void cardOn(int reader) throws Exception {
        assertEquals(0, CardService.getInstance().startDetection());
        kernel.listener.detected(reader);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactSaleReadsTheCardGoesOnlineAndTakesTheIssuerScript() throws Exception {
        config.terminalConfig.setSequence(258);
        config.terminalConfig.setBalanceDisplay("100");
        cardOn(1);
        Intent card = page.await("card data");
        assertEquals("6212345678901234", card.getStringExtra("PAN"));
        assertEquals("1225", card.getStringExtra("expiredDate"));
        assertEquals("6212345678901234D2512201", card.getStringExtra("track2"));
        assertEquals("CUP", config.terminalConfig.getMerchantId());

        // The page has shown the card and lets the kernel go on: it asks to go online with field 55.
        PbocHelper.getInstance().getHandler().sendEmptyMessage(5);
        Intent online = page.await("online");
        String field55 = online.getStringExtra("icData");
        assertTrue(field55, field55.startsWith("9F26081122334455667788"));
        assertTrue(field55, field55.contains("9505" + "0000048000"));

        // The host approves with an ARPC and an issuer script (template 72).
        IssuerResponse reply = new IssuerResponse();
        reply.setRespCode("00");
        reply.setAuthCode("0102030405060708");
        reply.setIcData("720A9F1804000000018603841E00");
        PbocHelper.getInstance().setResultIntent(reply.getIntent());
        PbocHelper.getInstance().getHandler().sendEmptyMessage(9000);
        Intent result = page.await("result 513");
        assertEquals("00", kernel.rspCode);
        assertArrayEquals(HexUtil.hexToBytes("0102030405060708"), kernel.arpc);
        assertArrayEquals(HexUtil.hexToBytes("720A9F1804000000018603841E00"), kernel.script);
        assertEquals("1122334455667788", result.getStringExtra("tcData"));
        assertTrue(result.getStringExtra("scriptData").startsWith("DF31052000000000"));
    }

    @Test
    public void contactCardWithoutTrack2IsReadWithItsNumber() throws Exception {
        kernel.tags.remove(0x57);
        config.terminalConfig.setSequence(258);
        config.terminalConfig.setBalanceDisplay("100");
        cardOn(1);
        assertEquals("6212345678901234", page.await("card data").getStringExtra("PAN"));
    }

    @Test
    public void swipedCardComesBackWithItsTracksAndNumber() throws Exception {
        cardOn(4);
        Intent swiped = page.await("card 258");
        EncodedCardData card = new EncodedCardData(swiped);
        assertEquals("6212345678901234", card.getPan());
        assertEquals("2512", card.getExpiredDate());
        assertEquals("201", card.getServiceCode());
        assertTrue("a card without track 3 keeps its track 2", card.hasTrack(1) && card.hasTrack(2) && !card.hasTrack(3));
        assertEquals("6212345678901234=2512201123", card.getTrack(2));
        assertEquals(258, config.cardType);
    }

    @Test
    public void contactSaleWhoseApplicationTheCardRefusesEndsWith771() throws Exception {
        kernel.selectApp = -1;
        config.terminalConfig.setBalanceDisplay("100");
        cardOn(1);
        Intent refused = page.await("code 771");
        assertEquals("PBOC", refused.getStringExtra("state"));
        assertTrue(page.events.toString(), !page.events.contains("card data"));
    }

    @Test
    public void contactlessSaleApprovesOfflineWithTheCardsIcData() throws Exception {
        config.transParams.transType = 258;
        config.transParams.setAmount("100");
        config.terminalConfig.setSequence(258);
        cardOn(2);
        Intent result = page.await("result 513");
        assertEquals("6212345678901234", config.terminalConfig.getLastError());
        assertEquals("1122334455667788", result.getStringExtra("tcData"));
        assertTrue(result.getStringExtra("scriptData").startsWith("9F26081122334455667788"));
        assertTrue(result.getStringExtra("reversalData").equalsIgnoreCase("950500000480009F100707010103A00000"));
    }

    /** The flow with the state machine: the kernel asks to go online (ARQC), FlowHandler sends the card's request. */
    @Test
    public void contactlessSaleTheKernelSendsOnlineGoesOutWithTheTrack2CardNumber() throws Exception {
        kernel.qpbocTrans = 2;
        config.terminalConfig.setSequence(258);
        QpbocController controller = QpbocController.getInstance();
        assertEquals(0, controller.doPreProc("100"));
        controller.doQpbocTrans(null);
        assertEquals(9, config.terminalConfig.getReversalCount());
        new FlowHandler(controller, Looper.getMainLooper()).sendEmptyMessage(config.terminalConfig.getReversalCount());
        Intent online = page.await("result 64257");
        assertEquals("6212345678901234", online.getStringExtra("PAN"));
        assertEquals("621234******1234", online.getStringExtra("maskedPAN"));
        assertEquals("2512", online.getStringExtra("expiredDate"));
        assertTrue(online.getStringExtra("icData").startsWith("9F26081122334455667788"));
    }

    @Test
    public void contactlessCardReadComesBackWithItsNumber() throws Exception {
        config.transParams.transType = 260;
        cardOn(2);
        Intent card = page.await("card data");
        assertEquals("6212345678901234", card.getStringExtra("PAN"));
        assertEquals("6212345678901234D2512201", card.getStringExtra("track2"));
    }

    @Test
    public void contactlessCardsWithoutAUnionPayApplicationAreSentToTheStripe() throws Exception {
        PosEmvAppList visa = new PosEmvAppList();
        System.arraycopy(HexUtil.hexToBytes("A000000003"), 0, visa.AID, 0, 5);
        kernel.readyApps = new PosEmvAppList[]{visa};
        config.transParams.transType = 258;
        config.transParams.setAmount("100");
        config.terminalConfig.setSequence(258);
        cardOn(2);
        page.await("code 1001");
        assertTrue(page.events.toString(), !page.events.contains("result 513"));
    }
}
