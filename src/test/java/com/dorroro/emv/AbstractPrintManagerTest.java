package com.dorroro.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvCoreService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AIDs and CA keys go from their TLV text into the terminal's EMV kernel (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class AbstractPrintManagerTest {
    @Test
    public void loadsTheTerminalsAidsAndCaKeysIntoTheKernel() {
        PosEmvCoreService kernel = PosEmvCoreService.getDefault();
        kernel.apps.clear();
        kernel.capks.clear();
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

    @Test
    public void cvmLimitKeepsAllItsDigits() {
        PosEmvCoreService kernel = PosEmvCoreService.getDefault();
        kernel.apps.clear();
        // DF21: the CVM limit 100.00 as twelve ASCII digits
        byte[] aid = HexUtil.hexToBytes("9F0608A000000333010101DF210C303030303030303130303030");
        assertEquals(0, AbstractPrintManager.getInstance().loadAid(aid, aid.length));
        assertEquals(10000, kernel.apps.get(0).TermDoCvmMoneyLimit);
    }
}
