package com.dorroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorroro.language.LanguageUtils;
import com.dorroro.pinpad.ServiceManager2;
import com.dorroro.ui.LayoutUtils;
import com.dorroro.ui.SystemUtils;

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
}
