package com.dorroro.scan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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

    @Test
    public void aTouchRestartsThePageTimeout() {
        ConfigManager.getInstance().scanTimeout = 10;
        ZbarScanActivity activity = Robolectric.buildActivity(ZbarScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }
}
