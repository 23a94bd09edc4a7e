package com.dorroro.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import com.pos.sdk.emvcore.IPosEmvCoreListener;
import com.pos.sdk.emvcore.IPosEmvCoreService;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCapk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** AIDs and CA keys go from their TLV text into the terminal's EMV kernel (a service stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AbstractPrintManagerTest {
    public static class Kernel {
        final List<PosEmvAppList> apps = new ArrayList<>();
        final List<PosEmvCapk> capks = new ArrayList<>();

        public void registerListener(IPosEmvCoreListener listener) {
        }

        public void EmvEnvInit(IBinder callback) {
        }

        public int EmvAddTermSptApp(PosEmvAppList app) {
            apps.add(app);
            return 0;
        }

        public int EmvAddCapk(PosEmvCapk capk) {
            capks.add(capk);
            return 0;
        }
    }

    @Test
    public void loadsTheTerminalsAidsAndCaKeysIntoTheKernel() {
        Kernel kernel = new Kernel();
        ShadowServiceManager.addBinderService("com.pos.service.emvcore", IPosEmvCoreService.class,
                ReflectionHelpers.createDelegatingProxy(IPosEmvCoreService.class, kernel));
        AbstractPrintManager manager = AbstractPrintManager.getInstance();

        manager.writeAllAids();
        assertEquals(4, kernel.apps.size());
        PosEmvAppList first = kernel.apps.get(0);
        assertEquals(8, first.AidLen);
        assertArrayEquals(HexUtil.hexToBytes("A000000333010101"), Arrays.copyOf(first.AID, 8));

        manager.writeAllCapks();
        assertEquals(1, kernel.capks.size());
        PosEmvCapk capk = kernel.capks.get(0);
        assertArrayEquals(HexUtil.hexToBytes("A000000333"), Arrays.copyOf(capk.RID, 5));
        assertEquals(8, capk.KeyID);
        assertArrayEquals("a 4-byte expiry keeps YYMMDD", HexUtil.hexToBytes("301231"), Arrays.copyOf(capk.ExpDate, 3));
        assertEquals(128, capk.ModulLen);
        assertEquals(1, capk.ExponentLen);

        assertEquals("a TLV longer than its data is refused", -1,
                manager.loadAid(HexUtil.hexToBytes("9F0610A0000003"), 7));
        assertEquals(4, kernel.apps.size());
    }
}
