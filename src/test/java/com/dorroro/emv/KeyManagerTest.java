package com.dorroro.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pos.sdk.accessory.PosAccessoryService;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {

    PosAccessoryService accessory = PosAccessoryService.getDefault();
    PosSecurityManager ped = PosSecurityManager.getDefault();

    @Before
    public void terminal() {
        ped.PedErase();
    }

    @Test
    public void storesReadsAndDeletesKeysWithTheirOwners() throws Exception {
        String tmk = "0123456789ABCDEF0123456789ABCDEF";
        assertTrue(KeyManager.saveKeyText(1, 2, tmk));
        assertTrue(KeyManager.saveOwnerList(1, 2, Arrays.asList("app.one", "app.two")));
        assertEquals(tmk, KeyManager.loadKeyText(1, 2));
        assertEquals(Arrays.asList("app.one", "app.two"), KeyManager.loadOwnerList(1, 2));
        // a key whose owners were all removed keeps an empty owner list
        assertTrue(KeyManager.saveOwnerList(1, 2, Collections.emptyList()));
        assertEquals(Collections.emptyList(), KeyManager.loadOwnerList(1, 2));

        KeyManager.deleteAllPersistFiles();
        assertNull(KeyManager.loadKeyText(1, 2));
        assertNull(KeyManager.loadOwnerList(1, 2));
    }

    @Test
    public void aMapWithAListValueKeepsItThroughItsText() {
        Map<String, Object> owners = new HashMap<String, Object>();
        owners.put("apps", Arrays.asList("app.one", "app.two"));
        assertEquals(owners, OwnerListCodec.decodeMap(OwnerListCodec.encodeMap(owners)));
    }

    @Test
    public void refusesShortKeysAndAnOldTerminalSdk() throws Exception {
        assertFalse(KeyManager.saveKey(3, 3, new byte[8]));
        assertNull(KeyManager.loadKey(3, 3));

        accessory.sdkVersion = "2.0.9_20160101";
        try {
            KeyManager.saveKey(3, 3, new byte[16]);
            fail("an SDK older than 2.0.17 must be refused");
        } catch (Exception expected) {
        } finally {
            accessory.sdkVersion = "2.1.26_20170608";
        }
    }

    @Test
    public void makesTheProtectionKeyOnlyOnATerminalWithoutKeys() throws Exception {
        KeyManager.saveKey(1, 2, new byte[16]);
        KeyManager.ensureProtectionKey();
        assertEquals(-1, ped.PedGetKeyEntry("ENCKEY.key", new PosByteArray()));

        KeyManager.deleteAllPersistFiles();
        KeyManager.ensureProtectionKey();
        PosByteArray encKey = new PosByteArray();
        assertEquals(0, ped.PedGetKeyEntry("ENCKEY.key", encKey));
        assertEquals(16, encKey.len);
        // a second call keeps the key that is there
        KeyManager.ensureProtectionKey();
        PosByteArray again = new PosByteArray();
        ped.PedGetKeyEntry("ENCKEY.key", again);
        assertArrayEquals(encKey.buffer, again.buffer);
    }
}
