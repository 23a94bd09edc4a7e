package com.dorroro.scan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dorroro.capture.CaptureActivityTest;
import com.dorroro.emv.ConfigManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZbarScanActivityTest {
    @Test
    public void broadcastsTheDecodedTextAndCloses() throws Exception {
        ConfigManager.getInstance().scanTimeout = 60;
        List<String> codes = CaptureActivityTest.listenForResults();
        ZbarScanActivity activity = Robolectric.buildActivity(ZbarScanActivity.class).setup().get();
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        activity.previewCallback.onPreviewFrame(CaptureActivityTest.frameWithQr("PAY-42", size.width, size.height), activity.camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("PAY-42"), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answersAnEmptyCodeWhenThePageTimeoutPasses() throws Exception {
        ConfigManager.getInstance().scanTimeout = 2;
        List<String> codes = CaptureActivityTest.listenForResults();
        Robolectric.buildActivity(ZbarScanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of(""), codes);
    }

    @Test
    public void closesWhenThePageEndsTheScan() {
        ConfigManager.getInstance().scanTimeout = 60;
        ZbarScanActivity activity = Robolectric.buildActivity(ZbarScanActivity.class).setup().get();
        activity.sendBroadcast(new Intent("finishBarcodeAction"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
