package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.dorroro.callback.ServiceCallback;
import com.dorroro.camera.ScanCameraManager;
import com.dorroro.capture.CaptureActivity;
import com.dorroro.capture.CaptureActivityTest;
import com.dorroro.emv.ConfigManager;
import com.dorroro.scan2.ZbarScanActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's scan request through the JS bridge: the scan screen opens and its result comes back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> page = new ArrayList<>();
    private final ServiceCallback callback = new ServiceCallback() {
        public void onComplete() { page.add("complete"); }
        public void onMessage(String message) { page.add("message " + message); }
    };

    private CaptureActivity openedScreen(BarcodeScanBridge bridge, long timeout) throws Exception {
        bridge.startScan(timeout, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(timeout, ConfigManager.getInstance().scanTimeout);
        return Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
    }

    @Test
    public void handsTheScannedCodeToThePage() throws Exception {
        CaptureActivity screen = openedScreen(new BarcodeScanBridge(app), 30);
        SurfaceView surface = screen.findViewById(com.soltalor.bld.R.id.capture_preview);
        screen.surfaceCreated(surface.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        Field field = ScanCameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(CaptureActivityTest.frameWithQr("ORDER-7", size.width, size.height));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("message ORDER-7"), page);
    }

    @Test
    public void backOnTheScanScreenCompletesWithoutACode() throws Exception {
        CaptureActivity screen = openedScreen(new BarcodeScanBridge(app), 30);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("complete"), page);
    }

    @Test
    public void theZxingScanOpensTheZbarScreenWhosePageTimeoutCompletesTheScan() throws Exception {
        new BarcodeScanBridge(app).startZxingScan(1, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZbarScanActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ZbarScanActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("complete"), page);
    }

    @Test
    public void rejectsANegativeTimeoutAndAMissingCallback() throws Exception {
        BarcodeScanBridge bridge = new BarcodeScanBridge(app);
        try {
            bridge.startScan(-1, callback);
            fail("negative timeout");
        } catch (Exception e) {
            assertEquals("timeout不能小于0:-1", e.getMessage());
        }
        try {
            bridge.startScan(5, null);
            fail("no callback");
        } catch (Exception e) {
            assertEquals("barcodeCallBack不可为null", e.getMessage());
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
