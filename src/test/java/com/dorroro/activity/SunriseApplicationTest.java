package com.dorroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorroro.callback.StatusListener;
import com.dorroro.language.LanguageUtils;
import com.dorroro.pinpad.ServiceManager2;
import com.dorroro.ui.LayoutUtils;
import com.dorroro.ui.SystemUtils;

import com.pos.sdk.accessory.PosAccessoryService;
import com.pos.sdk.printer.PosPrinter;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The terminal app's start (the settings in assets/config.xml) and the device info it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SunriseApplication.class)
public class SunriseApplicationTest {
    /** The program's init binds the language and the bridges to this test's application: the next tests start without them. */
    @After
    public void forgetTheInit() {
        ReflectionHelpers.setStaticField(LanguageUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(ServiceManager2.class, "instance", null);
    }

    @Test
    public void startsWithItsDatabaseAndAnswersTheDeviceInfo() {
        SunriseApplication app = (SunriseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SunriseApplication.getInstance());
        assertTrue("initDataBase=1 creates the database of database.xml", app.getDatabasePath("pos.db").exists());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, LayoutUtils.screenWidth);

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", SystemUtils.getDeviceId2());
        assertEquals("1.1.6.4", SystemUtils.getVersionName());
        assertEquals(29, SystemUtils.getVersionCode());
    }

    /** init4 found the terminal's services (stubs/): the page's bridges print, beep and read the device info. */
    @Test
    public void itsBridgesPrintBeepAndReadTheDeviceInfo() throws Exception {
        ServiceManager2 bridges = ServiceManager2.getInstance();
        CountDownLatch printed = new CountDownLatch(1);
        bridges.getPrinter().printJsonSimple("{\"spos\":[{\"content-type\":\"txt\",\"content\":\"TEA 3.00\",\"size\":1,\"position\":\"left\"},"
                + "{\"content-type\":\"txt\",\"content\":\"TOTAL 3.00\",\"size\":1,\"position\":\"left\"}]}", null, new StatusListener() {
            public void onClosed() { }
            public void onReady() { printed.countDown(); }
            public void onStatus(int code, String message) { }
        });
        assertTrue(printed.await(10, TimeUnit.SECONDS));
        assertTrue(PosPrinter.getPrinted().containsAll(List.of("TEA 3.00", "TOTAL 3.00")));
        bridges.getBeeper().beep(100, 2000, 1);
        assertTrue(PosAccessoryService.getDefault().beeps.contains("2000Hz 100ms"));
        assertEquals("SN20170608001", bridges.getDeviceInfo().getSerialNumber());
    }
}
