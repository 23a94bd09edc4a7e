package com.dorroro.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.dorroro.camera.CameraScanner;
import com.dorroro.capture.CaptureActivityTest;
import com.dorroro.device9.DeviceException;
import com.dorroro.scanner2.ScanListener;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerEngineTest {
    private final BlockingQueue<String[]> codes = new LinkedBlockingQueue<>();
    private final CountDownLatch finished = new CountDownLatch(1);
    private final ScanListener listener = new ScanListener() {
        @Override
        public void onStart() {
            finished.countDown();
        }

        @Override
        public void onCodes(String[] found) {
            codes.add(found);
        }
    };

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aBarcodeInThePreviewReachesTheListener() throws Exception {
        ScannerEngine engine = (ScannerEngine) new ScannerFactory(null).getDefaultScanner();
        engine.init(RuntimeEnvironment.getApplication());
        engine.startScan(10, TimeUnit.SECONDS, listener);
        try {
            engine.startScan(10, TimeUnit.SECONDS, listener);
            throw new AssertionError("a second scan started");
        } catch (DeviceException expected) {
        }

        Camera camera = (Camera) field((CameraScanner) field(engine, "device"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(CaptureActivityTest.frameWithQr("6901234567892", size.width, size.height));
        assertArrayEquals(new String[] {"6901234567892"}, codes.poll(5, TimeUnit.SECONDS));

        engine.stopScan();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertTrue("the camera is released", !shadowOf(camera).isPreviewing());
    }

    @Test
    public void aScanWithNoCodeEndsAtItsTimeout() throws Exception {
        ScannerEngine engine = new ScannerEngine();
        engine.init(RuntimeEnvironment.getApplication());
        engine.startScan(300, TimeUnit.MILLISECONDS, listener);
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals(0, codes.size());
        Thread.sleep(400);
        assertEquals(0, codes.size());
        assertEquals(null, engine.scanSession);
    }
}
