package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.KeyManager;
import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.security.PosSecurityManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** The page's key bridge: who may use a key of an area (its owner list in the key files), and MACs refused to other apps. */
@RunWith(RobolectricTestRunner.class)
public class KeyLoaderTest {
    public static class AccessoryService {
        public String getSdkVersion() {
            return "2.1.26_20170608";
        }
    }

    @Before
    public void terminal() {
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, new AccessoryService()));
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, new Object()));
        PosSecurityManager.getDefault().PedErase();
        ConfigManager.getInstance().verifyData.appPackageName = "app.me";
    }

    @Test
    public void keysOfAnAreaServeTheirOwnersOnly() throws Exception {
        KeyLoader loader = new KeyLoader(RuntimeEnvironment.getApplication());
        assertTrue(loader.checkKeyOwner(2, 5, 4));

        assertTrue(loader.addKeyOwner(2, 5, 4, "app.other"));
        assertEquals(Arrays.asList("app.other"), KeyManager.loadOwnerList(1005, 4));
        assertFalse(loader.checkKeyOwner(2, 5, 4));
        try {
            loader.calcAreaMac(2, 5, "0123456789ABCDEF", 1);
            fail("another app's MAC key must be refused");
        } catch (Exception expected) {
        }

        loader.addKeyOwner(2, 5, 4, "app.me");
        assertTrue(loader.checkKeyOwner(2, 5, 4));
        assertTrue(loader.removeOwner(2, 5, 4, "app.me"));
        assertFalse(loader.checkKeyOwner(2, 5, 4));
    }
}
