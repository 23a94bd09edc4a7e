package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.KeyManager;
import com.pos.sdk.security.PosSecurityManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's key bridge: who may use a key of an area (its owner list in the key files), and MACs refused to other apps. */
@RunWith(RobolectricTestRunner.class)
public class KeyLoaderTest {
    @Before
    public void terminal() {
        PosSecurityManager.getDefault().PedErase();
        ConfigManager.getInstance().verifyData.appPackageName = "app.me";
    }

    /** TMK 0123456789ABCDEF FEDCBA9876543210; TAK 89ABCDEF01234567 0011223344556677 under it; X9.19 MAC worked out apart. */
    @Test
    public void loadsAMainKeyAndAWorkingKeyWithItsCheckValueThenMacs() throws Exception {
        KeyLoader loader = new KeyLoader(RuntimeEnvironment.getApplication());
        assertTrue(loader.loadMainKey(1, "0123456789ABCDEFFEDCBA9876543210"));
        assertFalse("a wrong check value", loader.loadWorkKey("4230EF1CB268495531A7364CAC91CA39", "347FBD2D"));
        assertTrue(loader.loadWorkKey("4230EF1CB268495531A7364CAC91CA39", "347FBD2C"));
        assertEquals("38AEFABAE05BC221", loader.calcMac("3130323031373036303830303132333435", 2));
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
