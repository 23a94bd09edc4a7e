package com.renletro.reader.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import com.yifengcom.yfpos.service.IService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class YifengPosReaderTest {

    /** The terminal's service with an ID card on the reader: answers every APDU with 90 00. */
    static class CardService extends IService.Stub {
        public byte[] rfidOpenEx(int timeout) {
            return new byte[] {0, 1};
        }

        public byte[] rfidApduEx(byte[] apdu, int timeout) {
            return new byte[] {2, 0, (byte) 0x90, 0};
        }

        public void rfidCloseEx() {
        }
    }

    @Test
    public void bindsTheServiceFindsTheCardAndRelaysApdus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.yifeng.aidl").setPackage("com.yifengcom.yfpos");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.yifengcom.yfpos", "YfService"), new CardService());
        YifengPosReader reader = new YifengPosReader(app);
        reader.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isBind);
        AtomicBoolean found = new AtomicBoolean();
        reader.findIDCard(tag -> found.set(true));
        for (int i = 0; i < 100 && !found.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(found.get());
        assertArrayEquals(new byte[] {(byte) 0x90, 0, 0}, reader.transceive(new byte[] {0, (byte) 0x84, 0, 0, 8}));
    }
}
