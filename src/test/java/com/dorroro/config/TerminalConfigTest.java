package com.dorroro.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TerminalConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheTrackAndMacKeysAcrossInstances() {
        byte[] trk = {0x11, 0x22, (byte) 0xAB, (byte) 0xCD, 0, 0x7F, (byte) 0x80, (byte) 0xFF};
        new TerminalConfig(context).saveTrk(trk);
        assertArrayEquals(trk, new TerminalConfig(context).loadTrk());

        assertArrayEquals("no TAK stored yet gives 12 zero bytes", new byte[12], new TerminalConfig(context).loadTak());
        byte[] tak = {1, 2, 3, 4, 5, 6, 7, 8};
        new TerminalConfig(context).saveTak(tak);
        assertArrayEquals(tak, new TerminalConfig(context).loadTak());
    }

    @Test
    public void transactionParametersPersistAcrossInstances() {
        new TranParamStore(context).setSupportTip(true);
        assertEquals(true, new TranParamStore(context).getSupportTip());
        new TranParamStore(context).setSupportTip(false);
        assertEquals(false, new TranParamStore(context).getSupportTip());
    }
}
