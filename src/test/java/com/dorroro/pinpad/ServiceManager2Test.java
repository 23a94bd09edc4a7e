package com.dorroro.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorroro.callback.ResultCallback;
import com.dorroro.callback.StatusListener;
import com.dorroro.config.ByteArrayPair;
import com.dorroro.config.GpsSource;
import com.dorroro.language.LanguageUtils;
import com.dorroro.support.CrashReportException;
import com.pos.sdk.card.PosCardService;
import com.pos.sdk.printer.PosPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The JS bridges a page gets from ServiceManager2 once it is initialised, on the terminal's services (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class ServiceManager2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PosCardService cards = PosCardService.getDefault();

    @Before
    public void terminal() {
        ReflectionHelpers.setStaticField(ServiceManager2.class, "instance", null);
        ServiceManager2.getInstance().init4(app);
    }

    /** The program's init binds the language and the bridges to this test's application: the next tests start without them. */
    @After
    public void forgetTheInit() {
        cards.inSlot = null;
        ReflectionHelpers.setStaticField(LanguageUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(ServiceManager2.class, "instance", null);
    }

    @Test
    public void printsTheReceiptAndReportsItsStartAndEnd() throws Exception {
        PosPrinterService printer = ServiceManager2.getInstance().getPrinter();
        List<String> page = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        printer.printJsonSimple("{\"spos\":[{\"content-type\":\"txt\",\"content\":\"TOTAL 12.00\",\"size\":2,"
                + "\"position\":\"center\",\"bold\":1}]}", null, new StatusListener() {
            public void onClosed() { page.add("start"); }
            public void onReady() { page.add("finished"); finished.countDown(); }
            public void onStatus(int code, String message) { page.add("error " + code); }
        });
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start", "finished"), page);
        assertTrue(PosPrinter.getPrinted().contains("TOTAL 12.00"));
        assertEquals(1, printer.getParameters().printAlign);
        assertEquals(24, printer.getParameters().fontSize);
    }

    @Test
    public void detectsAContactCardThenExchangesAnApdu() throws Exception {
        cards.inSlot = CardReaderTest.contactCard();
        CardController card = ServiceManager2.getInstance().getCard();
        List<String> page = new ArrayList<>();
        card.openCpuAndDetectListener(30, new com.dorroro.printer.callback.StatusListener() {
            public void setStatus(int type) { page.add("card " + type); }
            public void showMessage(int status, String message) { page.add("error " + status); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("card 1"), page);

        ByteArrayPair reply = card.transmitApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x03, 0x33, 0x01, 0x01});
        assertArrayEquals(new byte[]{0x6F, 0x00}, reply.getFirst().buffer);
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, reply.getSecond().buffer);
        assertArrayEquals("no such application", new byte[]{0x6A, (byte) 0x82}, card.transmitApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x01, 0x01}).getSecond().buffer);
    }

    @Test
    public void relaysTheLocationServicesFixUntilStopped() throws Exception {
        GpsLocationService gps = ServiceManager2.getInstance().getGps();
        List<String> page = new ArrayList<>();
        gps.startLocation(new ResultCallback() {
            public void onError(String message) { page.add("error"); }
            public void onResult(GpsSource fix) { page.add(fix.getLatitude() + "," + fix.getLongitude()); }
        });
        assertEquals("com.mdm.location", shadowOf(app).getNextStartedService().getPackage());
        assertEquals("bd.start.location", shadowOf(app).getBroadcastIntents().get(0).getAction());

        Intent fix = new Intent("bd.request.location").putExtra("latitude", "22.54").putExtra("lontitude", "114.05");
        app.sendBroadcast(fix);
        shadowOf(Looper.getMainLooper()).idle();
        gps.stopLocation();
        app.sendBroadcast(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("22.54,114.05"), page);
    }

    @Test
    public void refusesAFontOutsideItsFolderReportsACardSearchTimeoutAndNeedsInit() throws Exception {
        PosPrinterService printer = ServiceManager2.getInstance().getPrinter();
        printer.setSystemFont("DroidSans.ttf");
        assertEquals("/system/fonts/DroidSans.ttf", printer.getParameters().fontName);
        try {
            printer.setSystemFont("../../data/system/users.ttf");
            fail("a font outside /system/fonts/");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("/system/fonts/DroidSans.ttf", printer.getParameters().fontName);

        List<String> page = new ArrayList<>();
        ServiceManager2.getInstance().getCard().openCpuAndDetectListener(5, new com.dorroro.printer.callback.StatusListener() {
            public void setStatus(int type) { page.add("card " + type); }
            public void showMessage(int status, String message) { page.add(status + " " + message); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 " + LanguageUtils.getInstance().localize("寻卡超时", "Find card timeout")), page);

        ReflectionHelpers.setStaticField(ServiceManager2.class, "instance", null);
        try {
            ServiceManager2.getInstance().getPrinter();
            fail("a bridge before init4");
        } catch (CrashReportException expected) {
        }
    }
}
