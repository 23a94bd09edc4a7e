package com.dorroro.camera;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the vendor camera scan engine (a device SDK; the first commit's
 * src/main/java/com/dorroro/camera/CameraScanner.java is its compile-time placeholder): opens the
 * back camera, decodes each preview frame with zxing (served) and hands out the codes found, each
 * marked with the "S" (scanned) prefix that scanner.ScanThread strips. Only the members that
 * scanner.ScannerEngine, ScanSession and ScanThread call.
 */
public class CameraScanner {
    private final LinkedBlockingQueue<String> codes = new LinkedBlockingQueue<String>();
    private Camera camera;

    public CameraScanner(Context context) {
    }

    /**
     * Opens the camera and starts decoding its preview frames; 0 when no camera can be opened.
     */
    public synchronized int computeFrameSize(int w, int h, int format, boolean frameIsW) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                return 0;
            }
            codes.clear();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    decode(data, cam);
                }
            });
            camera.startPreview();
        }
        return 1;
    }

    private void decode(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            codes.offer("S" + result.getText());
        } catch (Exception notFound) {
            // no code in this frame: wait for the next one
        }
    }

    /**
     * The next code decoded ("S" + text), or null when none is waiting.
     */
    public synchronized Object getFrameBuffer() {
        return codes.poll();
    }

    /**
     * Starts a focus while the camera is open.
     */
    public synchronized void autoFocus() {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    /**
     * Ends the scan: stops the preview and releases the camera.
     */
    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
