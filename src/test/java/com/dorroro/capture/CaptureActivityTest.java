package com.dorroro.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorroro.emv.ConfigManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /** An NV21 preview frame (white) with a QR code of text in its middle. */
    public static byte[] frameWithQr(String text, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        int side = Math.min(width, height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    public static List<String> listenForResults() {
        final List<String> codes = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("BarcodeResultAction"));
        return codes;
    }

    @Test
    public void decodesAQrCodeFromThePreviewAndBroadcastsIt() throws Exception {
        ConfigManager.getInstance().scanTimeout = 60;
        List<String> codes = listenForResults();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(com.soltalor.bld.R.id.capture_preview);
        activity.surfaceCreated(surface.getHolder());
        shadowOf(Looper.getMainLooper()).idle();

        Field field = activity.getCameraManager().getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a blank frame decodes nothing", codes.isEmpty());

        shadowOf(camera).invokePreviewCallback(frameWithQr("6222021234567890", size.width, size.height));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("6222021234567890"), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenThePageEndsTheScan() {
        ConfigManager.getInstance().scanTimeout = 60;
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.sendBroadcast(new Intent("finishBarcodeAction"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScanFragmentShowsTheCameraPreviewInItsFrameUntilRemoved() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScanFragment scan = new ScanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();
        ViewGroup frame = scan.getView().findViewById(com.soltalor.bld.R.id.capture_preview);
        assertTrue(frame.getChildAt(0) instanceof SurfaceView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());

        host.getSupportFragmentManager().beginTransaction().remove(scan).commitNow();
        assertEquals(0, frame.getChildCount());
    }
}
